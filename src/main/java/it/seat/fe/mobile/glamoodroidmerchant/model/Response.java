/*
 * Root object of a server reply, holding optional message, content and unchanged-coupons parts and
 * converting itself to and from XML with Simple XML. Both directions build a Persister with an
 * annotation strategy and a hyphen style, so camelCase field names such as unchangedCoupons appear
 * as hyphenated element names. A failed parse opens the error screen and yields null.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import android.util.Log;

import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.HyphenStyle;
import org.simpleframework.xml.stream.Style;

/**
 * Risposta dal server
 */
@Root
public class Response implements Serializable
{
	private static final long serialVersionUID = -1329779556774616568L;

	@Element(required=false)
	private Message message;

	@Element(required=false)
	private Content content;
	
	@Element(required=false)
	private UnchangedCoupons unchangedCoupons;

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Converte il risultato del servizio {@code service} come {@code Response}
	 * object
	 * 
	 * @param xmlStr l'XML ricevuto dal servizio
	 * 
	 * @return {@code Response} l'oggetto {@code Response} deserializzato
	 */
	public static Response fromXml(String xmlStr)
	{
		Response out = null;
		
		// The whole raw reply is written to the info log under the _XML tag.
		Log.i("_XML", "struttura XML: "+xmlStr);
		
		try
		{
						
			Strategy strategy = new AnnotationStrategy();
			Style style = new HyphenStyle();
			Format format = new Format(style);
			
			Serializer serializer = new Persister(strategy, format);

			// The false flag turns off strict mode, so elements with no matching field are ignored
			// instead of failing the read.
			out = serializer.read(Response.class, new StringReader(xmlStr), false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// After this call fromXml still returns null, so callers have to check the result.
			GlamooFunctions.startErrorActivity(null, null, "Errore nella risposta del servizio");
		}

		return out;
	}

	/**
	 * Ritorna la rappresentazione del Response come XML String.
	 * 
	 * @return {@code String} il Response class come XML string
	 */
	public String toXml()
	{
		String xmlStr = null;
		
		try
		{
			Strategy strategy = new AnnotationStrategy();
			
			HyphenStyle style = new HyphenStyle();
			Format format = new Format(style);
			
			Serializer serializer = new Persister(strategy, format);
			Writer writer = new StringWriter();
		
			// Any serialization failure is swallowed, and toXml then returns null.
			serializer.write(this, writer);
			xmlStr = writer.toString();
		}
		catch (Exception e) {}

		return xmlStr;
	}

	public UnchangedCoupons getUnchangedCoupons() {
		return unchangedCoupons;
	}

	public void setUnchangedCoupons(UnchangedCoupons unchangedCoupons) {
		this.unchangedCoupons = unchangedCoupons;
	}
}
