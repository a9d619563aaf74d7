package it.seat.fe.mobile.glamoodroidmerchant.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import it.seat.fe.mobile.glamoodroidmerchant.AlertActivity;
import it.seat.fe.mobile.glamoodroidmerchant.GlamooApplication;

/**
 * Funzioni comuni: stato della rete, dialog di attesa dei task e schermata di errore.
 */
public class GlamooFunctions {

	/**
	 * A single dialog is shared by all callers. Dismissing acts only on the one shown last.
	 */
	private static ProgressDialog progressDialog;

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline. So does a network that is present
		// but not connected.
		return netInfo != null && netInfo.isConnected();
	}

	public static void setProgressDialog(Context context, String title, String message, boolean indeterminate) {
		progressDialog = ProgressDialog.show(context, title, message, indeterminate);
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that a second dismiss does nothing.
			progressDialog = null;
		}
	}

	/**
	 * Apre la schermata di errore con il messaggio; senza context usa quello dell'applicazione,
	 * anche dal thread di un task.
	 */
	public static void startErrorActivity(Context context, String title, String message) {
		Context from = context != null ? context : GlamooApplication.getContext();
		Intent intent = new Intent(from, AlertActivity.class);
		// Starting an activity from the application context, outside any activity, needs
		// FLAG_ACTIVITY_NEW_TASK. With the caller's context the screen joins the caller's task.
		if (context == null)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		from.startActivity(intent);
	}
}
