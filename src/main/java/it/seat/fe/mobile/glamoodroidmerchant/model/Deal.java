/*
 * Holds one deal as read from XML by Simple XML. Every element is optional, so an absent element
 * leaves its field null, or 0 for the int count. `DoubleConverter` parses the three money fields,
 * `DateConverter` parses the expiration date, and `DealIds` arrives as a nested element. The
 * adapter reads these values to fill its group and child rows.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import it.seat.fe.mobile.glamoodroidmerchant.model.convert.DateConverter;
import it.seat.fe.mobile.glamoodroidmerchant.model.convert.DoubleConverter;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

public class Deal implements Serializable {

	private static final long serialVersionUID = 7327938560890070751L;
	@Element(name="dealIds",required=false)
	private DealIds dealIds;
	@Element(required=false)
	private String title;
	@Element(required=false)
	private String phaseOfDeal;
	@Element(required=false)
	private String phaseOfCoupons;
	/**
	 * Read from the hyphenated element `coupons-sold`; as a primitive it stays 0 when the element
	 * is missing.
	 */
	@Element(name="coupons-sold",required=false)
	private int couponsSold;
	/**
	 * Kept as text and shown directly in the burnable count field.
	 */
	@Element(required=false)
	private String couponsToBurn;
	/**
	 * A boxed Double, so it is null when the element is absent.
	 */
	@Convert(DoubleConverter.class)
	@Element(required=false)
	private Double totalAmount;
	@Element(required=false)
	private String dealFamilyType;	
	@Element(name="expirationDate",required=false)
	@Convert(DateConverter.class)
	private Date expirationDate;
	@Element(required=false)
	@Convert(DoubleConverter.class)
	private Double finalPriceCoupon;
	/**
	 * Kept as a String; the adapter tests it against "true" ignoring case, unlike the Boolean of
	 * the same name in `Deals`.
	 */
	@Element(required=false)
	private String flagParent;
	/**
	 * Parsed by `DoubleConverter` like the other amounts; the adapter shows it in the merchant-due
	 * field with a euro sign.
	 */
	@Element(required=false)
	@Convert(DoubleConverter.class)
	private Double marginPercent;
	
	public DealIds getDealIds() {
		return dealIds;
	}
	public void setDealIds(DealIds dealIds) {
		this.dealIds = dealIds;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPhaseOfDeal() {
		return phaseOfDeal;
	}
	public void setPhaseOfDeal(String phaseOfDeal) {
		this.phaseOfDeal = phaseOfDeal;
	}
	public String getPhaseOfCoupons() {
		return phaseOfCoupons;
	}
	public void setPhaseOfCoupons(String phaseOfCoupons) {
		this.phaseOfCoupons = phaseOfCoupons;
	}
	public int getCouponsSold() {
		return couponsSold;
	}
	public void setCouponsSold(int couponsSold) {
		this.couponsSold = couponsSold;
	}
	public String getCouponsToBurn() {
		return couponsToBurn;
	}
	public void setCouponsToBurn(String couponsToBurn) {
		this.couponsToBurn = couponsToBurn;
	}
	public Double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getDealFamilyType() {
		return dealFamilyType;
	}
	public void setDealFamilyType(String dealFamilyType) {
		this.dealFamilyType = dealFamilyType;
	}
	public Date getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
	public Double getFinalPriceCoupon() {
		return finalPriceCoupon;
	}
	public void setFinalPriceCoupon(Double finalPriceCoupon) {
		this.finalPriceCoupon = finalPriceCoupon;
	}
	public String getFlagParent() {
		return flagParent;
	}
	public void setFlagParent(String flagParent) {
		this.flagParent = flagParent;
	}
	public Double getMarginPercent() {
		return marginPercent;
	}
	public void setMarginPercent(Double marginPercent) {
		this.marginPercent = marginPercent;
	}
	
}
