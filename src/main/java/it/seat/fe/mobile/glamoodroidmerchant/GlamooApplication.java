package it.seat.fe.mobile.glamoodroidmerchant;

import android.app.Application;
import android.content.Context;

/**
 * The application: gives the classes that have no context of their own the running instance and
 * its context.
 */
public class GlamooApplication extends Application {

	private static GlamooApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity. Until then getInstance returns null and
		// getContext throws NullPointerException.
		instance = this;
	}

	public static GlamooApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}
}
