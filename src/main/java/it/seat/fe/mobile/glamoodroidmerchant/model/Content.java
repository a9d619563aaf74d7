package it.seat.fe.mobile.glamoodroidmerchant.model;

import it.seat.fe.mobile.glamoodroidmerchant.model.convert.DateConverter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.convert.Convert;

/**
 * Holder for the content of a service response. Every element is optional, so any field may be
 * null after parsing.
 */
public class Content implements Serializable {

	private static final long serialVersionUID = 3765755574738317978L;
	/**
	 * Inline list: repeated deal groups sit directly inside the content element and have no
	 * wrapper element.
	 */
	@ElementList(inline=true,required=false)
	private List<Deals> deal;
	@Element(required=false)
	private String transactionId;
	@Element(required=false)
	@Convert(DateConverter.class)
	private Date expirationDate;
	@Element(required=false)
	private MerchantProfile merchantProfile;	
	@Element(required=false)
	private Coupon coupon;	
	/**
	 * Also inline. Two inline lists in the same class are told apart by their element type.
	 */
	@ElementList(inline=true,required=false)
	private List<RelatedCoupons> relatedCoupons;	
	@Element(required=false)
	private DealIds dealIds;
	
	
	/**
	 * @return the deal
	 */
	public List<Deals> getDeal() {
		return deal;
	}
	/**
	 * @param deal the deal to set
	 */
	public void setDeal(List<Deals> deal) {
		this.deal = deal;
	}
	/**
	 * @return the transactionId
	 */
	public String getTransactionId() {
		return transactionId;
	}
	/**
	 * @param transactionId the transactionId to set
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	/**
	 * @return the expirationDate
	 */
	public Date getExpirationDate() {
		return expirationDate;
	}
	/**
	 * @param expirationDate the expirationDate to set
	 */
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
	/**
	 * @return the merchantProfile
	 */
	public MerchantProfile getMerchantProfile() {
		return merchantProfile;
	}
	/**
	 * @param merchantProfile the merchantProfile to set
	 */
	public void setMerchantProfile(MerchantProfile merchantProfile) {
		this.merchantProfile = merchantProfile;
	}
	/**
	 * @return the deal
	 */
	public List<Deals> getDeals() {
		return deal;
	}
	/**
	 * @param deal the deal to set
	 */
	public void setDeals(List<Deals> deal) {
		this.deal = deal;
	}
	/**
	 * @return the coupon
	 */
	public Coupon getCoupon() {
		return coupon;
	}
	/**
	 * @param coupon the coupon to set
	 */
	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
	
	/**
	 * @return the relatedCoupons
	 */
	public List<RelatedCoupons> getRelatedCoupons() {
		return relatedCoupons;
	}
	/**
	 * @param relatedCoupons the relatedCoupons to set
	 */
	public void setRelatedCoupons(List<RelatedCoupons> relatedCoupons) {
		this.relatedCoupons = relatedCoupons;
	}
	/**
	 * @return the dealIds
	 */
	public DealIds getDealIds() {
		return dealIds;
	}
	/**
	 * @param dealIds the dealIds to set
	 */
	public void setDealIds(DealIds dealIds) {
		this.dealIds = dealIds;
	}
	
	
}
