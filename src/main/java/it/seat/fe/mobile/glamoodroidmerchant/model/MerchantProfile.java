/*
 * Holds the merchant's profile as Simple XML reads it from the service reply, one element per
 * field. Every element is optional, so any absent value stays null, and the class offers only
 * getters.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Profilo del merchant. Il nome del referente è l'holderBankingCredentials che upd_profile invia.
 */
public class MerchantProfile implements Serializable {

	/**
	 * A fixed UID keeps serialized profiles readable while the fields stay the same.
	 */
	private static final long serialVersionUID = -4526407236741329862L;

	@Element(required=false)
	private String businessName;
	@Element(required=false)
	private String insignia;
	@Element(required=false)
	private String holderBankingCredentials;
	@Element(required=false)
	private String phone;
	@Element(required=false)
	private String mobile;
	@Element(required=false)
	private String email;
	@Element(required=false)
	private String iban;
	@Element(required=false)
	private String swift;

	public String getBusinessName() {
		return businessName;
	}

	public String getInsignia() {
		return insignia;
	}

	/**
	 * There is no name field: the contact name is read from holderBankingCredentials.
	 */
	public String getName() {
		return holderBankingCredentials;
	}

	public String getPhone() {
		return phone;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getIban() {
		return iban;
	}

	public String getSwift() {
		return swift;
	}
}
