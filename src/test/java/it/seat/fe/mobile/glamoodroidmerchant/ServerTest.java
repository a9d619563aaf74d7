package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import it.seat.fe.mobile.glamoodroidmerchant.service.Config;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubServer;

/**
 * Starts the stand-in SSO and back-office from stubs/ on a free loopback port for each test and
 * points the app's Config at it, as README says a run does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	/**
	 * Must match a user of the stub's data, or login() never reaches MainActivity.
	 */
	protected static final String USER = "mario.rossi@pizzeria.example", PASSWORD = "Coupon2014";

	/** The buttons of the burn dialogs. */
	protected static final int BRUCIA = DialogInterface.BUTTON_POSITIVE, PROCEDI = DialogInterface.BUTTON_POSITIVE,
			OK = DialogInterface.BUTTON_POSITIVE;

	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		// A new server on a free port each test, so logins, burns and profile changes kept in its
		// memory never carry over.
		server = StubServer.start(0);
		String host = "127.0.0.1:" + server.getAddress().getPort();
		// Config is shared by the app, so both hosts are set again before every test. Only the
		// back-office host carries the path.
		Config config = Config.getInstance();
		config.setProperty(Config.SSO + Config.HTTP_CONNECTION_PROTOCOL, "http");
		config.setProperty(Config.SSO + Config.HTTP_CONNECTION_HOST, host);
		config.setProperty(Config.GLAMOO + Config.HTTP_CONNECTION_PROTOCOL, "http");
		config.setProperty(Config.GLAMOO + Config.HTTP_CONNECTION_HOST, host + StubServer.BACK_OFFICE);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, as the tasks answer from their threads. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 10 seconds. The looper runs before each check, so work posted back by a
		// task is seen.
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		// One last check after the deadline, so a condition met at the last moment still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Runs the main looper for a while, long enough for a request, were one sent, to be answered. */
	protected static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Keeps the looper running until the time has passed, rather than just sleeping.
		await(() -> System.currentTimeMillis() > end);
	}

	/** Presses a button of the dialog shown last, as the user does. */
	protected static void press(int button) {
		press(ShadowAlertDialog.getLatestAlertDialog(), button);
	}

	protected static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Lets the work the click posts run before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the action and waits for the dialog it opens, at once or on a task's answer; gives its texts. */
	protected static String dialogAfter(Runnable action) throws InterruptedException {
		// The dialog shown before the action, so that an older one is not taken for the new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		// A ProgressDialog is shown while a task runs and is skipped until the real answer
		// appears.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
	}

	/**
	 * Joins the non-empty texts in tree order, each followed by '|'. Texts "A", "" and "B" give
	 * "A|B|".
	 */
	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "|" : "";
		String out = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out += texts(((ViewGroup) view).getChildAt(i));
		return out;
	}

	/** Waits for the activity that "from" starts next, and starts it as the host does. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// Peek first, so the intent is taken only once it exists.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		// setup() runs the activity through create, start and resume, with the intent it was
		// started with.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in through the SSO stand-in, so the back-office knows the saved token. */
	protected static MainActivity login() throws InterruptedException {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(activity, USER, PASSWORD);
		return next(activity, MainActivity.class);
	}

	/** Types the pair into the login screen and presses its button. */
	protected static void login(LoginActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.user)).setText(user);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		// Does not wait: callers follow with next() or a check on the dialog.
		activity.findViewById(R.id.login).performClick();
	}
}
