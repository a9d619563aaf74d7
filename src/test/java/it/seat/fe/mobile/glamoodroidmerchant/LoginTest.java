/*
 * Exercises the login screen: a good pair saves the session and opens the main menu, bad pairs
 * show SSO errors without a token, an empty field sends nothing, and each link starts its intent.
 * A fresh LoginActivity is built for each test.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends ServerTest {

	private LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

	private TextView ssoError() {
		return (TextView) activity.findViewById(R.id.ssoError);
	}

	@Test
	public void goodPairSavesTokenAndRememberedUserAndOpensMain() throws Exception {
		// Ticking rememberMe first makes the username stored along with the token.
		activity.findViewById(R.id.rememberMe).performClick();
		login(activity, USER, PASSWORD);
		next(activity, MainActivity.class);
		SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
		assertEquals(36, settings.getString("token", "").length());
		assertEquals(USER, settings.getString("username", null));
		// The password is not kept.
		assertNull(settings.getString("password", null));
	}

	@Test
	public void ssoErrorsAreShown() throws Exception {
		login(activity, USER, "wrong");
		// The answer comes back asynchronously, so the error view is awaited.
		await(() -> ssoError().getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.ssoErrorPassword), ssoError().getText().toString());

		login(activity, "nobody@pizzeria.example", PASSWORD);
		await(() -> ssoError().getText().toString().equals(activity.getString(R.string.ssoeGeneric)));
		// A refused login starts no screen and stores no token.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).getString("token", ""));
	}

	@Test
	public void emptyFieldSendsNothing() throws Exception {
		// an unknown user would get an SSO error back, were it sent
		login(activity, "nobody@pizzeria.example", "");
		// Half a second with the error view still hidden shows that no request was answered.
		idleFor(500);
		assertEquals(View.GONE, ssoError().getVisibility());
	}

	@Test
	public void linksOpenSitePagesMailCallAndStore() {
		activity.findViewById(R.id.moreinfoWWW).performClick();
		assertEquals("http://www.merchant-portal.example", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.lostPass).performClick();
		assertEquals("https://account.merchant-portal.example/reg/lostPassword.do?method=load",
				shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.mail).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Mail goes through a chooser that wraps the send intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@deals-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		activity.findViewById(R.id.call).performClick();
		// The call waits for confirmation, and only the positive button starts ACTION_CALL.
		assertNull(shadowOf(activity).getNextStartedActivity());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:800000000", call.getDataString());

		activity.findViewById(R.id.openapp).performClick();
		assertEquals("market://details?id=it.seat.fe.mobile.glamoodroid", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
