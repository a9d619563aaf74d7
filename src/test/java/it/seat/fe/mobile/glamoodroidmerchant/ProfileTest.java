/*
 * Checks the merchant profile screen reached from the main screen: that the fields show the
 * profile the test server sends, that edited values come back after saving, and that invalid
 * values are refused with a toast. Each test logs in first, opens the screen through the profile
 * button, and reads and types into its EditText fields.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends ServerTest {

	/**
	 * Waits, through next, for the intent that the profile button starts, checks that it opens
	 * UserDetailActivity and builds that activity.
	 */
	private UserDetailActivity open() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.profile).performClick();
		return next(main, UserDetailActivity.class);
	}

	private static String text(UserDetailActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static void type(UserDetailActivity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	@Test
	public void showsProfileAndSavesChanges() throws Exception {
		UserDetailActivity activity = open();
		assertEquals("Pizzeria Da Mario Srl", text(activity, R.id.ragSocValue));
		assertEquals("Da Mario", text(activity, R.id.insegnaValue));
		assertEquals("0612345678", text(activity, R.id.phoneValue));
		assertEquals("3331234567", text(activity, R.id.mobileValue));
		assertEquals("mario.rossi@pizzeria.example", text(activity, R.id.emailValue));
		assertEquals("IT60X0542811101000000123456", text(activity, R.id.ibanValue));
		assertEquals("BPMOIT22", text(activity, R.id.swiftValue));

		type(activity, R.id.referenteValue, "Anna Rossi");
		type(activity, R.id.emailValue, "anna@pizzeria.example");
		type(activity, R.id.mobileValue, "3479876543");
		type(activity, R.id.phoneValue, "0698765432");
		activity.findViewById(R.id.modify).performClick();
		// Saving starts UserDetailActivity again, which shows the profile as reloaded. The company
		// name wasn't typed, so it keeps its first value.
		UserDetailActivity reloaded = next(activity, UserDetailActivity.class);
		assertEquals("Anna Rossi", text(reloaded, R.id.referenteValue));
		assertEquals("anna@pizzeria.example", text(reloaded, R.id.emailValue));
		assertEquals("3479876543", text(reloaded, R.id.mobileValue));
		assertEquals("0698765432", text(reloaded, R.id.phoneValue));
		assertEquals("Pizzeria Da Mario Srl", text(reloaded, R.id.ragSocValue));
	}

	@Test
	public void invalidValuesAreRefusedAndNothingIsSent() throws Exception {
		UserDetailActivity activity = open();
		// A phone with a space and letters is refused with the numeric-value toast.
		type(activity, R.id.phoneValue, "06 abc");
		activity.findViewById(R.id.modify).performClick();
		assertEquals(activity.getString(R.string.numericValue), ShadowToast.getTextOfLatestToast());

		type(activity, R.id.phoneValue, "0612345678");
		// A 16-digit mobile is refused with the maximum-length toast.
		type(activity, R.id.mobileValue, "3331234567890123");
		activity.findViewById(R.id.modify).performClick();
		assertEquals(activity.getString(R.string.maxMobile), ShadowToast.getTextOfLatestToast());

		type(activity, R.id.mobileValue, "3331234567");
		// The 256 '\0' chars of a new array are each replaced by 'a', giving a 256-letter contact
		// name that is refused with its own toast.
		type(activity, R.id.referenteValue, new String(new char[256]).replace('\0', 'a'));
		activity.findViewById(R.id.modify).performClick();
		assertEquals(activity.getString(R.string.maxHBC), ShadowToast.getTextOfLatestToast());

		// Gives a request, had one been sent, time to be answered; no activity started means the
		// screen never reloaded, so nothing was saved.
		idleFor(300);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
