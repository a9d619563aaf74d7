package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Pair of merchant identifiers, both optional strings. Nothing in the code shown reads or writes
 * them.
 */
public class MerchantIds implements Serializable {

	private static final long serialVersionUID = -7329374682428817222L;

	@Element(required=false)
	private String merchantIdSeat;
	@Element(required=false)
	private String merchantIdGlamoo;

	/**
	 * @return the merchantIdSeat
	 */
	public String getMerchantIdSeat() {
		return merchantIdSeat;
	}
	/**
	 * @param merchantIdSeat the merchantIdSeat to set
	 */
	public void setMerchantIdSeat(String merchantIdSeat) {
		this.merchantIdSeat = merchantIdSeat;
	}
	/**
	 * @return the merchantIdGlamoo
	 */
	public String getMerchantIdGlamoo() {
		return merchantIdGlamoo;
	}
	/**
	 * @param merchantIdGlamoo the merchantIdGlamoo to set
	 */
	public void setMerchantIdGlamoo(String merchantIdGlamoo) {
		this.merchantIdGlamoo = merchantIdGlamoo;
	}
	
	
	

}
