/*
 * Covers the main menu: each button opens its screen once the back office answers, and a token the
 * service no longer knows is dropped in favour of the login screen. Error replies open
 * AlertActivity, and back asks before leaving. Replies are handed to onTaskCompleted directly
 * where only the reaction to a reply matters.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import it.seat.fe.mobile.glamoodroidmerchant.model.Response;
import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainMenuTest extends ServerTest {

	@Test
	public void eachButtonOpensItsScreenAfterTheBackOffice() throws Exception {
		MainActivity main = login();
		// The action bar shows the home icon.
		assertTrue((main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME) != 0);
		main.findViewById(R.id.profile).performClick();
		UserDetailActivity profile = next(main, UserDetailActivity.class);
		// The contact field shows the name from the profile reply.
		assertEquals("Mario Rossi", ((EditText) profile.findViewById(R.id.referenteValue)).getText().toString());

		main.findViewById(R.id.offers).performClick();
		next(main, DealsListActivity.class);

		main.findViewById(R.id.code_burn).performClick();
		next(main, BurnByCodeActivity.class);
	}

	@Test
	public void unknownTokenIsDroppedAndLoginOpens() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("token", "expired").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.offers).performClick();
		next(main, LoginActivity.class);
		// The stale token is removed and the menu finishes behind the login screen.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).contains("token"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOfficeCallErrorOpensErrorScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A KO_BO_CALL message shows its description on the error screen.
		main.onTaskCompleted(TaskListener.PROFILE, Response.fromXml(
				"<response><message><code>KO_BO_CALL</code><description>Servizio in manutenzione</description></message></response>"));
		AlertActivity alert = next(main, AlertActivity.class);
		assertEquals("Servizio in manutenzione", ((TextView) alert.findViewById(R.id.AMDesc)).getText().toString());
	}

	@Test
	public void replyWithoutMessageOpensOnlyTheErrorScreen() throws Exception {
		Response noMessage = Response.fromXml("<response><content/></response>");
		MainActivity main = login();
		main.onTaskCompleted(TaskListener.PROFILE, noMessage);
		next(main, AlertActivity.class);
		// Only the error screen starts, and no other screen follows the empty reply.
		assertNull(shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.profile).performClick();
		UserDetailActivity profile = next(main, UserDetailActivity.class);
		// The profile, code and camera screens react to an empty reply the same way.
		profile.onTaskCompleted(TaskListener.MODIFY, noMessage);
		next(profile, AlertActivity.class);

		BurnByCodeActivity code = Robolectric.buildActivity(BurnByCodeActivity.class).setup().get();
		code.onTaskCompleted(TaskListener.COUPON, noMessage);
		next(code, AlertActivity.class);
		BurnByCameraActivity camera = Robolectric.buildActivity(BurnByCameraActivity.class).setup().get();
		camera.onTaskCompleted(TaskListener.COUPON, noMessage);
		next(camera, AlertActivity.class);
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back only opens the exitFromApp question, and No leaves the menu open.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.exitFromApp), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.AMDesc)).getText().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
	}
}
