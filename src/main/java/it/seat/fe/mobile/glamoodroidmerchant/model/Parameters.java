/*
 * Holds query-string parameters as a name-to-value map and converts them to and from text of the
 * form name=value joined by a separator. Values can be read, replaced, removed and merged in, and
 * a merge overwrites names that already exist. toString and fromString are the two directions of
 * conversion, and each can URL-encode or decode values with UTF-8. The map is also bound for XML
 * as inline param entries whose name is a key attribute.
 */
package it.seat.fe.mobile.glamoodroidmerchant.model;

import it.seat.fe.mobile.glamoodroidmerchant.service.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.ElementMap;

/**
 * Parametri da passare come query string. Ogni parametro è in format 
 * {@code chiave=valore} e i parametri sono separati da {@code &}.
 * 
 * <p>Esempio: {@code name=pippo&pwd=pluto}.
 */
public class Parameters implements Serializable
{
    private static final long serialVersionUID = 9199012745236965536L;
    public static final String ENCODING = "UTF-8",
    		SEPARATOR = "&";

    /**
     * Backing map behind every accessor; it is a HashMap, so the order of pairs in toString output
     * is not fixed.
     */
    @ElementMap(entry="param", key="key", attribute=true, inline=true)
	private Map<String, String> params;

    public Parameters() {
        params = new HashMap<String, String>();
    }

    /**
     * Copies the entries of the given map into a fresh map instead of keeping the caller's map.
     */
    public Parameters(Map<String, String> params) {
        this();

        this.merge(params);
    }

    public String get(String name) {
        return this.get(name, "");
    }

    /**
     * Falls back to default_ when Utils.isEmpty reports the stored value empty; a missing name
     * gives the map's null, which goes to that same check.
     */
    public String get(String name, String default_) {
    	String value = this.params.get(name);

        if (Utils.isEmpty(value)) {
            value = default_;
        }

        return value;
    }

    public String remove(String name) {
        return this.remove(name, "");
    }

    /**
     * The entry is removed even when its value is empty, and default_ is returned in that case.
     */
    public String remove(String name, String default_) {
    	String value = this.params.remove(name);

        if (Utils.isEmpty(value)) {
            value = default_;
        }

        return value;
    }

    public void set(String name, String value) {
        this.params.put(name, value);
    }

    public boolean has(String name) {
    	return this.params.containsKey(name);
    }

    /**
     * Incoming values overwrite names that are already present.
     */
    public void merge(Parameters params) {
        this.params.putAll(params.params);
    }

    public void merge(Map<String, String> params) {
        this.params.putAll(params);
    }

    /**
     * Parses with the default separator and no decoding before merging.
     */
    public void merge(String paramsString) {
    	Parameters params = Parameters.fromString(paramsString);

        this.merge(params);
    }

    /**
     * Returns the map's live key view, so removing a name from it also removes that parameter.
     */
    public Set<String> getAllKeys() {
        return this.params.keySet();
    }

    public boolean isEmpty() {
        return this.params.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
    	boolean equal = false;

        if (other instanceof Parameters) {
        	Parameters otherParams = (Parameters) other;

        	equal = this.params.equals(otherParams.params);
        }

        return equal;
    }

    @Override
    public String toString() {
        return this.toString(false);
    }

    public String toString(boolean encode) {
        return this.toString(encode, Parameters.SEPARATOR);
    }

    /**
     * Prefixes every pair with the separator and then strips the first occurrence. For example,
     * {name=pippo, pwd=pluto} builds "&name=pippo&pwd=pluto" and returns "name=pippo&pwd=pluto",
     * with pair order following the HashMap. Values go through get, so empty ones are written as
     * "", and names are never encoded. replaceFirst treats the separator as a regular expression.
     */
    public String toString(boolean encode, String separator) {
    	String queryString = "";
    	
        for(String name : this.params.keySet())
        {
        	String value = this.get(name);

            if (encode) {
                try {
                    // If UTF-8 is reported unsupported, the value is kept unencoded.
                    value = URLEncoder.encode(value, Parameters.ENCODING);
                } catch (UnsupportedEncodingException e) {
                    // ignoro l'eccezione
                }
            }

            queryString += separator + name + "=" + value;
        }

        return queryString.replaceFirst(separator, "");
    }

    public static Parameters fromString(String paramsString) {
        return Parameters.fromString(paramsString, false);
    }

    public static Parameters fromString(String paramsString, boolean decode) {
        return Parameters.fromString(paramsString, decode, Parameters.SEPARATOR);
    }

    /**
     * Splits on the separator as a regular expression and each piece on "=". A piece is kept only
     * if it has both a name and a non-empty value, because split drops trailing empty strings, so
     * "a=&b=2" yields just b=2. Text after a second "=" in a piece is dropped, and a repeated name
     * keeps its last value.
     */
    public static Parameters fromString(String paramsString, boolean decode, String separator) {
    	Parameters params = new Parameters();

    	String[] paramsArray = paramsString.split(separator);
        for (int i = 0; i < paramsArray.length; i++) {

        	String[] paramArray = paramsArray[i].split("=");

            if (paramArray.length > 1) {
            	String name = paramArray[0],
                        value = paramArray[1];

                if (decode) {
                    try {
                        // On an unsupported encoding the raw value is stored.
                        value = URLDecoder.decode(value, Parameters.ENCODING);
                    } catch (UnsupportedEncodingException e) {
                        // ignoro l'eccezione
                    }
                }

                params.set(name, value);
            }
        }

        return params;
    }

}
