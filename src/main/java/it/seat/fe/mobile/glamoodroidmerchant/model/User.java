/*
 * Describes a user as returned by the service: optional identity, status, date and property
 * elements plus a list of group names, each left null when its element is absent. fromXml and
 * toXml convert it with a Simple XML Persister that uses an annotation strategy and hyphenated
 * element names. A failed read opens the error screen and returns null, while a failed write
 * returns null silently.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.HyphenStyle;
import org.simpleframework.xml.stream.Style;

/**
 * Classe rappresentativa di un user
 */
public class User implements Serializable
{

	private static final long serialVersionUID = 1424357365339298407L;
	
	@Element(required=false)
	private String temporaryUserId;
	
	@Element(required=false)
	private String name;

	@Element(required=false)
	private String status;

	/**
	 * Dates are kept as the raw strings from the XML; nothing in this class parses them.
	 */
	@Element(required=false)
	private String creationDate;

	@Element(required=false)
	private String modificationDate;

	@Element(required=false)
	private Properties properties;
	
	/**
	 * Filled from repeated group entries; it stays null rather than empty when no group entries
	 * are present.
	 */
	@ElementList(entry="group", required=false)
	private List<String> groups;

	

	public String getTemporaryUserId()
	{
		return temporaryUserId;
	}

	public void setTemporaryUserId(String temporaryUserId)
	{
		this.temporaryUserId = temporaryUserId;
	}

	

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getCreationDate()
	{
		return creationDate;
	}

	public void setCreationDate(String creationDate)
	{
		this.creationDate = creationDate;
	}

	public String getModificationDate()
	{
		return modificationDate;
	}

	public void setModificationDate(String modificationDate)
	{
		this.modificationDate = modificationDate;
	}

	public Properties getProperties()
	{
		return properties;
	}

	public void setProperties(Properties properties)
	{
		this.properties = properties;
	}

	/**
	 * Converte il risultato del servizio {@code service} come {@code User} object
	 * 
	 * @param xmlStr l'XML ricevuto dal servizio
	 * 
	 * @return {@code User} l'oggetto {@code User} deserializzato
	 */
	public static User fromXml(String xmlStr)
	{
		User out = null;

		try
		{
			Strategy strategy = new AnnotationStrategy();
			Style style = new HyphenStyle();
			Format format = new Format(style);
			
			Serializer serializer = new Persister(strategy, format);

			// Non-strict read, so unknown elements in the reply are skipped instead of causing an
			// exception.
			out = serializer.read(User.class, new StringReader(xmlStr), false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			// The error screen is started with two null arguments, and the method then returns
			// null.
			GlamooFunctions.startErrorActivity(null, null, "Errore nella risposta del servizio");
		}

		return out;
	}

	/**
	 * Ritorna la rappresentazione del User come XML String.
	 * 
	 * @return {@code String} il User class come XML string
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
			
		
			// Any exception here is discarded by the catch below, and null is returned.
			serializer.write(this, writer);
			xmlStr = writer.toString();
		}
		catch (Exception e) {}

		return xmlStr;
	}

	public List<String> getGroups()
	{
		return groups;
	}

	public void setGroups(List<String> groups)
	{
		this.groups = groups;
	}
}
