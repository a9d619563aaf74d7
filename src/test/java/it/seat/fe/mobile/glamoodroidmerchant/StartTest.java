/*
 * Checks which screen the splash opens: the login screen after a pause when no token is saved, the
 * main screen at once when one is, and neither when offline, where it shows a connection-error
 * toast and closes.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ServerTest {

	private SplashActivity splash() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	@Test
	public void withoutTokenOpensLoginAfterThePause() throws Exception {
		SplashActivity activity = splash();
		// Nothing is started at once; next then waits up to ten seconds for the login screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		next(activity, LoginActivity.class);
	}

	@Test
	public void withSavedTokenOpensMain() throws Exception {
		// commit() writes the token synchronously, so it is saved before the splash is built and
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("token", "t").commit();
		SplashActivity activity = splash();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineShowsConnectionErrorAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the splash.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity activity = splash();
		assertEquals(activity.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
