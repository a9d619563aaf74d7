/*
 * Gives every screen built on it the same action bar behaviour: the up arrow acts as the back key,
 * the assistance item opens the assistance dialog, and logout asks for confirmation before ending
 * the session. Any other item falls through to the superclass.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import it.seat.fe.mobile.glamoodroidmerchant.service.AlertDialogBuilder;

/**
 * Base delle schermate dopo il login: la freccia della action bar torna indietro, il menu apre
 * l'assistenza e il logout.
 */
public class CoreActivity extends ActionBarActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.core, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;

		case R.id.assistance:
			new AlertDialogBuilder(this, AlertDialogBuilder.ASSISTANCE).show();
			return true;

		case R.id.logout:
			// One listener serves both buttons of the dialog, and the button id in which tells
			// them apart.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						SharedPreferences.Editor editor = GlamooApplication.getInstance().getSharedPreferences("settings", 0).edit();
						editor.remove("token");
						// commit writes synchronously, so the token is gone before the login
						// screen can read the settings.
						editor.commit();
						startActivity(new Intent(CoreActivity.this, LoginActivity.class));
						// Finishing keeps back from returning to a screen of the ended session.
						finish();
					} else if (which == DialogInterface.BUTTON_NEGATIVE)
						dialog.cancel();
				}
			};
			new AlertDialogBuilder(this, getString(R.string.logoutFromApp), R.drawable.icon_logout)
					.setPositiveButton(getString(R.string.yes), listener).setNegativeButton(getString(R.string.no), listener).show();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
