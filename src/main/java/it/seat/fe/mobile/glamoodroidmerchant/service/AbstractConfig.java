/*
 * Defines the setting key names and builds typed, URL and parameter values on top of two abstract
 * string accessors that subclasses back with real storage. Keys built from PREFIX are complete,
 * while bare suffixes such as the method, host and port ones are appended to a service key or to
 * the proxy key. Every typed getter falls back to a default when the stored text is missing or
 * does not parse.
 */
package it.seat.fe.mobile.glamoodroidmerchant.service;

import it.seat.fe.mobile.glamoodroidmerchant.model.Parameters;

public abstract class AbstractConfig {
	public static final String PREFIX = "it.seat.fe.mobile";
	
	public static final String ENCODING = PREFIX + ".encoding";
	
	public static final String DB_CONNECTION = PREFIX + ".db";

	public static final String GC_RESOURCES_PATH = PREFIX
			+ ".resources.gc.path";
	
	public static final String STATIC_RESOURCES_PATH = PREFIX
			+ ".resources.static.path";
	
	public static final String HTTP_CONNECTION = PREFIX + ".http";

	public static final String HTTP_CONNECTION_FACTORY = HTTP_CONNECTION
			+ ".factory";
	
	/**
	 * Suffix only: a service key plus this suffix names that service's HTTP method, and the same
	 * holds for the suffixes below.
	 */
	public static final String HTTP_CONNECTION_METHOD = ".method";

	public static final String HTTP_CONNECTION_PROTOCOL = ".protocol";

	public static final String HTTP_CONNECTION_HOST = ".host";

	public static final String HTTP_CONNECTION_PORT = ".port";

	public static final String HTTP_CONNECTION_USERNAME = ".username";

	public static final String HTTP_CONNECTION_PASSWORD = ".password";

	public static final String HTTP_CONNECTION_URI = ".uri";

	public static final String HTTP_CONNECTION_PARAMS = ".params";

	public static final String HTTP_CONNECTION_USEPROXY = ".useproxy";

	public static final String HTTP_CONNECTION_TIMEOUT = HTTP_CONNECTION
			+ ".timeout";

	public static final String HTTP_CONNECTION_RETRIES = HTTP_CONNECTION
			+ ".retries";
	
	public static final String HTTP_CONNECTION_PROXY = HTTP_CONNECTION
			+ ".proxy";

	/**
	 * Resolves to the full proxy key followed by .host, so one proxy setting serves all services.
	 */
	public static final String HTTP_PROXY_HOST = HTTP_CONNECTION_PROXY
			+ HTTP_CONNECTION_HOST;

	public static final String HTTP_PROXY_PORT = HTTP_CONNECTION_PROXY
			+ HTTP_CONNECTION_PORT;

	public static final String HTTP_PROXY_USERNAME = HTTP_CONNECTION_PROXY
			+ HTTP_CONNECTION_USERNAME;

	public static final String HTTP_PROXY_PASSWORD = HTTP_CONNECTION_PROXY
			+ HTTP_CONNECTION_PASSWORD;
	
	public static final String LOG = PREFIX + ".log";

	public static final String LOG_LEVEL = LOG + ".level";
	
	public static final String LOG_FILE_PATH = LOG + ".file";
	
	public static final String PAGING = PREFIX + ".paging";
	
	public abstract String getProperty(String key, String defaultValue);
	
	public abstract void setProperty(String key, String value);

	/**
	 * A missing key reads as the empty string.
	 */
	public String getProperty(String key) {
		return this.getProperty(key, "");
	}

	public int getIntProperty(String key) {
		return getIntProperty(key, 0);
	}

	/**
	 * A missing key gives an empty string, which fails to parse, so the default is returned; text
	 * like 12.5 also falls back to it.
	 */
	public int getIntProperty(String key, int defaultValue) {
		try {
			defaultValue = Integer.parseInt(getProperty(key));
		} catch (Exception e) {
			// Silently ignore
		}

		return defaultValue;
	}
	
	public float getFloatProperty(String key) {
		return getFloatProperty(key, 0);
	}

	public float getFloatProperty(String key, float defaultValue) {
		try {
			defaultValue = Float.parseFloat(getProperty(key));
		} catch (Exception e) {
			// Silently ignore
		}

		return defaultValue;
	}

	/**
	 * Only lowercase yes and no are mapped; everything else goes to Boolean.parseBoolean, which
	 * accepts true in any case, so YES reads as false and so does a missing key.
	 */
	public boolean getBooleanProperty(String key) {
		String value = getProperty(key, "false");
		// accept yes/no as boolean values
		if(value.equals("yes"))
			value = "true";
		if(value.equals("no"))
			value = "false";
		return Boolean.parseBoolean(value);
	}

	public String getUrlProperty(String prefix) {
		String protocol = getProperty(prefix + HTTP_CONNECTION_PROTOCOL,
				"http");
		String host = getProperty(prefix + HTTP_CONNECTION_HOST);
		String port = getProperty(prefix + HTTP_CONNECTION_PORT);
		if (Utils.isNotEmpty(port))
			port = ":" + port;
		String uri = getProperty(prefix + HTTP_CONNECTION_URI);
		if (Utils.isNotEmpty(uri))
			uri = "/" + uri;
		return protocol + "://" + host + port + uri;
	}

	/**
	 * Reads the text stored under the prefix plus .params and leaves its parsing to
	 * Parameters.fromString.
	 */
	public Parameters getParamsProperty(String prefix) {
		return Parameters.fromString(getProperty(prefix + HTTP_CONNECTION_PARAMS));
	}
}
