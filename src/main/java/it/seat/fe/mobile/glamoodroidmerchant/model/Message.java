/*
 * Both elements are optional, so a reply without one reads it back as null.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Esito di una chiamata al servizio: codice e descrizione.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 2054912530117716237L;

	@Element(required=false)
	private String code;
	@Element(required=false)
	private String description;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
