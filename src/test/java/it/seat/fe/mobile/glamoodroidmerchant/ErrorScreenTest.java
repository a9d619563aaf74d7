/*
 * Calls startErrorActivity from a plain thread with no context and checks that the application
 * context starts AlertActivity with FLAG_ACTIVITY_NEW_TASK. It then checks that the built alert
 * shows the message in AMDesc.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorScreenTest {

	@Test
	public void showsMessageAlsoWithoutContextFromBackgroundThread() throws Exception {
		Thread task = new Thread(() -> GlamooFunctions.startErrorActivity(null, null, "Errore nella risposta del servizio"));
		task.start();
		// join makes the start happen before the intent is read.
		task.join();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlertActivity.class.getName(), intent.getComponent().getClassName());
		// Starting an activity from the application context needs a new task, hence the flag.
		assertNotEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
		assertEquals("Errore nella risposta del servizio", ((TextView) alert.findViewById(R.id.AMDesc)).getText().toString());
	}
}
