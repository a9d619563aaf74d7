package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Pair of deal identifiers; either one may be null.
 */
public class DealIds implements Serializable {

	private static final long serialVersionUID = -6957664853649254694L;
	
	@Element(required=false)
	private String dealIdSeat;
	@Element(required=false)
	private String dealIdGlamoo;
	
	/**
	 * @return the dealIdSeat
	 */
	public String getDealIdSeat() {
		return dealIdSeat;
	}
	/**
	 * @param dealIdSeat the dealIdSeat to set
	 */
	public void setDealIdSeat(String dealIdSeat) {
		this.dealIdSeat = dealIdSeat;
	}
	/**
	 * @return the dealIdGlamoo
	 */
	public String getDealIdGlamoo() {
		return dealIdGlamoo;
	}
	/**
	 * @param dealIdGlamoo the dealIdGlamoo to set
	 */
	public void setDealIdGlamoo(String dealIdGlamoo) {
		this.dealIdGlamoo = dealIdGlamoo;
	}	

}
