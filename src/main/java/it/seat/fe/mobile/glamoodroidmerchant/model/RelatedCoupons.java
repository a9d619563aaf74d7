/*
 * Simple XML bean carrying four optional string elements of a related coupon, three of them mapped
 * to explicit element names; each getter and setter only reads or writes its field.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class RelatedCoupons implements Serializable
{
	
	
	private static final long serialVersionUID = -7676638614096652292L;


	/**
	 * Optional, so a reply without this element leaves the field null.
	 */
	@Element(required=false)
	private String flagBournable;

	@Element(name="id_coupon", required=false)
	private String idCoupon;
	
	@Element(name="id_ricevuta", required=false)
	private String idRicevuta;
	
	@Element(name="minimumQuantity", required=false)
	private String minimumQuantity;

	public String getFlagBournable() {
		return flagBournable;
	}

	public void setFlagBournable(String flagBournable) {
		this.flagBournable = flagBournable;
	}

	public String getIdCoupon() {
		return idCoupon;
	}

	public void setIdCoupon(String idCoupon) {
		this.idCoupon = idCoupon;
	}

	public String getMinimumQuantity() {
		return minimumQuantity;
	}

	public void setMinimumQuantity(String minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}

	public String getIdRicevuta() {
		return idRicevuta;
	}

	public void setIdRicevuta(String idRicevuta) {
		this.idRicevuta = idRicevuta;
	}
	
	
}
