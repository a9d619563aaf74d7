/*
 * Optional XML part of a reply carrying a single couponIds string, read and written through its
 * getter and setter.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class UnchangedCoupons implements Serializable
{

	private static final long serialVersionUID = -5739768411400178486L;

	@Element(required=false)
	private String couponIds;

	public String getCouponIds() {
		return couponIds;
	}

	public void setCouponIds(String couponIds) {
		this.couponIds = couponIds;
	}
}
