/*
 * Configuration stored in the app's private SharedPreferences file named settings, reached through
 * one lazily created instance. Its constructor writes default connection settings, so those keys
 * are reset to these values whenever the instance is created, while other keys keep what earlier
 * runs stored.
 */
package it.seat.fe.mobile.glamoodroidmerchant.service;

import android.content.Context;
import android.content.SharedPreferences;

import it.seat.fe.mobile.glamoodroidmerchant.GlamooApplication;

public class Config extends AbstractConfig {
	public static final String SSO = HTTP_CONNECTION + ".sso";
	public static final String GLAMOO = HTTP_CONNECTION + ".glamoo";
	private static Config singleton;
	private SharedPreferences settings;
	
	/**
	 * Needs the application object to exist, since the constructor reads its preferences; the
	 * first call creates the instance.
	 */
	public static Config getInstance() {
		if (singleton == null)
			singleton = new Config();
		return singleton;
	}

	protected Config() {
		settings = GlamooApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
		setProperty(HTTP_CONNECTION_FACTORY, "it.seat.fe.mobile.glamoodroidmerchant.service.HttpConnectionFactory");
		
		setProperty(GLAMOO + HTTP_CONNECTION_METHOD, "POST");
		setProperty(GLAMOO + HTTP_CONNECTION_PROTOCOL, "https");
		setProperty(SSO + HTTP_CONNECTION_PROTOCOL, "https");
		setProperty(SSO + HTTP_CONNECTION_HOST, "sso.provider.example");
		setProperty(GLAMOO + HTTP_CONNECTION_HOST, "m.shop.example/bo/merchant");
		setProperty("params", "clientid=YOUR_CLIENT_ID&clientsecret=YOUR_CLIENT_SECRET&oauth_service_version=v2");
	}

	@Override
	public String getProperty(String key, String defaultValue) {
		return settings.getString(key, defaultValue);
	}
	
	@Override
	public void setProperty(String key, String value) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, so each setProperty call, including every default in the
		// constructor, waits for storage.
		editor.commit();
	}
}
