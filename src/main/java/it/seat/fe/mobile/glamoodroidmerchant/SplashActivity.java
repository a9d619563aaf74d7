/*
 * Decides where the app starts. When offline it shows a toast and closes. Otherwise it reads the
 * stored token from "settings": an empty or missing token leads to LoginActivity after a
 * two-second pause, and any other value opens MainActivity at once. onTaskCompleted opens
 * MainActivity with a User for the LOAD_USER id.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import it.seat.fe.mobile.glamoodroidmerchant.model.User;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

public class SplashActivity extends Activity implements TaskListener {

	private String token;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		if (new GlamooFunctions().isOnline(GlamooApplication.getContext())) {
			Log.i("_crew_",
					"Crew on the boat: Captain Alpha (+JaneDoe), Bravo, Charlie, Delta ");

			SharedPreferences settings = GlamooApplication.getInstance()
					.getSharedPreferences("settings", 0);
			// The "" default means a missing key and a stored empty value both lead to login.
			token = settings.getString("token", "");

			if (token.equals("")) {
				// show the splash for a moment before opening the login
				new Thread() {
					@Override
					public void run() {
						try {
							Intent i = new Intent(SplashActivity.this,
									LoginActivity.class);
							Thread.sleep(2000);
							startActivity(i);
							finish();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				}.start();
			} else {
				// The token is not checked here; if it has expired, MainActivity finds out later
				// through the KO_BO_TOKEN code.
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				this.finish();
			}
		} else {
			Toast.makeText(
					SplashActivity.this,
					GlamooApplication.getContext().getResources()
							.getString(R.string.connectionError),
					Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	public void onTaskCompleted(final int taskName, final Object inResponse) {
		// Only LOAD_USER is handled, by passing the User to MainActivity and closing the splash.
		switch (taskName) {
		case LOAD_USER:
			User userResponse = (User) inResponse;
			intent = new Intent(SplashActivity.this, MainActivity.class);
			intent.putExtra("response", userResponse);
			startActivity(intent);
			SplashActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskFailed(int taskName) {
	}

}
