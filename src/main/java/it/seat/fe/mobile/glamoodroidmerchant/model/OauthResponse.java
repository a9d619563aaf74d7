/*
 * Maps an authentication response to and from XML. `fromXml` and `toXml` each build a Simple XML
 * `Persister` with an `AnnotationStrategy`, so `@Convert` annotations are honoured, and a
 * `HyphenStyle` format. Every element is optional, so missing values stay null. Reading failures
 * open the error screen, and writing failures yield null.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.HyphenStyle;

@Root
public class OauthResponse implements Serializable {

	private static final long serialVersionUID = -6845533301755497518L;
	
	@Element(required=false)
	private String message;
	@Element(required = false)
	private String accessToken;
	@Element(required = false)
    private String auth_result;
	 /**
	  * The explicit element name `SSOE` keeps this field matched to that exact tag.
	  */
	 @Element(required=false, name="SSOE")
	    private String SSOE;
	
	
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getAuth_result() {
		return auth_result;
	}
	public void setAuth_result(String auth_result) {
		this.auth_result = auth_result;
	}
	public String getSSOE() {
		return SSOE;
	}
	public void setSSOE(String sSOE) {
		SSOE = sSOE;
	}
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Returns null when parsing fails, after printing the stack trace and starting the error
	 * activity with null arguments.
	 */
	public static OauthResponse fromXml(String xml) {
		OauthResponse or = null;
		Strategy annotationStrategy = new AnnotationStrategy();
		HyphenStyle style = new HyphenStyle();
		Format format = new Format(style);
		Serializer serializer = new Persister(annotationStrategy, format);
		try {
			// Non-strict reading lets elements with no matching field be skipped instead of
			// failing the parse.
			or = serializer.read(OauthResponse.class, new StringReader(xml), false);
		} catch (Exception e) {
			e.printStackTrace();
			GlamooFunctions.startErrorActivity(null,null,"Errore nella risposta del servizio");
		}
		return or;
	}
	
	/**
	 * Uses the same strategy and format as `fromXml`, so written XML reads back the same way.
	 */
	public String toXml() {
		Strategy annotationStrategy = new AnnotationStrategy();
		HyphenStyle style = new HyphenStyle();
		Format format = new Format(style);
		
		Serializer serializer = new Persister(annotationStrategy, format);

		StringWriter sw = new StringWriter();
		
		try {
			serializer.write(this, sw);
			return sw.toString();
		} catch (Exception e) {
			// Any serialization error is swallowed, and the caller receives null instead of
			// partial XML.
			return null;
		}
	}

}
