/*
 * Checks the options menu shared by the screens built on CoreActivity: the assistance chooser and
 * its three actions, the logout confirmation with both answers, and the up arrow.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class CoreActivityTest extends ServerTest {

	/**
	 * The same settings file CoreActivity edits on logout.
	 */
	private final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);

	@Test
	public void assistanceOffersCallMailAndSite() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.assistance);
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "Chiama", "Email", "Sito web" }, chooser.getItems());

		// Item 2 opens the site, item 1 a mail chooser whose wrapped intent carries the address,
		// and item 0 a call.
		chooser.clickOnItem(2);
		assertEquals("http://www.support.example", shadowOf(activity).getNextStartedActivity().getDataString());
		chooser.clickOnItem(1);
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		chooser.clickOnItem(0);
		// Idling the main looper runs the posted work before the confirmation is pressed; only
		// after yes does the tel: intent start.
		shadowOf(Looper.getMainLooper()).idle();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("tel:5550100", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void logoutAfterYesDropsTokenAndOpensLogin() throws Exception {
		settings.edit().putString("token", "t").commit();
		BurnByCodeActivity activity = Robolectric.buildActivity(BurnByCodeActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.logout);
		assertEquals(activity.getString(R.string.logoutFromApp),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.AMDesc)).getText().toString());
		// No only closes the dialog, and the token stays.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(settings.contains("token"));

		shadowOf(activity).clickMenuItem(R.id.logout);
		// Yes removes the token, starts LoginActivity and finishes the screen.
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(settings.contains("token"));
		next(activity, LoginActivity.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void upArrowGoesBack() {
		BurnByCodeActivity activity = Robolectric.buildActivity(BurnByCodeActivity.class).setup().get();
		// The up arrow runs onBackPressed, which finishes this screen.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
