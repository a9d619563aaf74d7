/*
 * Builds the app's alert dialogs: each constructor inflates its own layout, fills in the coupon
 * code, description, status, minimum quantity or icon and message, and stores the view in one
 * AlertDialog.Builder. Callers then chain setPositiveButton and setNegativeButton, which return
 * the same object, and finish with show. The assistance dialog instead lists call, mail and web
 * options, and its call option opens a second dialog through the icon-and-message constructor.
 */
package it.seat.fe.mobile.glamoodroidmerchant.service;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import it.seat.fe.mobile.glamoodroidmerchant.R;

public class AlertDialogBuilder {

	public static int ASSISTANCE = 0;

	/**
	 * Holds the dialog being assembled; every constructor and alertChoice replace it with a fresh
	 * one, so buttons must be added after construction.
	 */
	private AlertDialog.Builder builder;

	/**
	 * View alert dialog di burning
	 * 
	 * View per avvisare l'utente del burning appena avvenuto
	 * 
	 * @param context
	 *            View tipicamente dell'activity
	 * @param couponId
	 *            codice del coupon
	 * @param descr
	 *            descrizione del coupon
	 */
	public AlertDialogBuilder(Context context, String couponId, String descr) {
		builder = new AlertDialog.Builder(context);
		// The inflated layout must contain the views looked up below; a missing id makes
		// findViewById return null and setText throw.
		View layout = initLayout(context,
				R.layout.alert_dialog_burn_choice);

		TextView title = (TextView) layout.findViewById(R.id.AMcouponId);
		title.setText(couponId);
		title = (TextView) layout.findViewById(R.id.AMCouponDesc);
		title.setText(descr);
		builder.setView(layout);
	}

	/**
	 * View alert dialog generica con solo icona e messaggio
	 * 
	 * @param context
	 * @param str
	 * @param icon
	 */
	public AlertDialogBuilder(Context context, String str, int icon) {
		builder = new AlertDialog.Builder(context);
		View layout = initLayout(context,
				R.layout.alert_dialog_simple);

		final ImageView AMIcon= (ImageView) layout.findViewById(R.id.alertIcon);
		AMIcon.setImageResource(icon);
		final TextView desc = (TextView) layout.findViewById(R.id.AMDesc);
		desc.setText(str);
		builder.setView(layout);

	}

	/**
	 * Avviso per codici errati
	 * 
	 * @param context
	 */
	public AlertDialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
		View layout = initLayout(context,
				R.layout.alertdialog_wrong_coupon);
		builder.setView(layout);
	}

	/**
	 * Avviso per quantità insufficiente
	 * 
	 * Avviso per quantità insufficiente per burnare
	 * 
	 * @param context
	 * @param couponId
	 * @param descr
	 * @param minNumber
	 */
	public AlertDialogBuilder(Context context, String couponId, String descr,
			String minNumber) {
		builder = new AlertDialog.Builder(context);
		View layout = initLayout(context,
				R.layout.alertdialog_min_number);

		TextView title = (TextView) layout.findViewById(R.id.AMcouponId);
		title.setText(couponId);
		title = (TextView) layout.findViewById(R.id.AMCouponMinNumber);
		title.setText(minNumber);
		title = (TextView) layout.findViewById(R.id.AMCouponDesc);
		title.setText(descr);
		builder.setView(layout);
	}

	/**
	 * Alert assistance service
	 * 
	 * Le tre opzioni di assistenza: chiamata, mail, sito
	 * 
	 * @param context
	 * @param i
	 */
	public AlertDialogBuilder(Context context, int i) {
		builder = new AlertDialog.Builder(context);
		// The int argument only selects this overload; the content comes from alertChoice.
		alertChoice(context);

	}

	/**
	 * Replaces the builder, discarding anything a constructor set on it, then shows the assistance
	 * array as a clickable list whose clicked position picks the action.
	 */
	public void alertChoice(final Context context) {
		builder = new AlertDialog.Builder(context);
		View layout = initLayout(context,
				R.layout.alertdialog_contacts);

		builder.setItems(R.array.assistance_array,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Call service
						case 0:
							// One listener serves both buttons of the confirmation dialog and
							// tells them apart by the button constant.
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										Intent callIntent = new Intent(
												Intent.ACTION_CALL);
										callIntent
												.setData(Uri
														.parse("tel:5550100"));
										// ACTION_CALL dials at once without further user input and
										// needs the CALL_PHONE permission; without it
										// startActivity throws.
										context.startActivity(callIntent);
									} else if (which == DialogInterface.BUTTON_NEGATIVE) {
										dialog.cancel();
									}
								}
							};

							new AlertDialogBuilder(
									context,
									context.getString(R.string.wouldYouCall),
									android.R.drawable.sym_action_call)
									.setPositiveButton(context.getString(R.string.yes),
											listener)
									.setNegativeButton(context.getString(R.string.no),
											listener).show();

							break;
						// Email
						case 1:
							// The message/rfc822 type limits the chooser to mail-handling apps; if
							// starting it throws ActivityNotFoundException, a short toast reports
							// it instead.
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("message/rfc822");
							i.putExtra(Intent.EXTRA_EMAIL,
									new String[] { "info@shop.example" });
							i.putExtra(Intent.EXTRA_CC,
									new String[] { "mobile@company.example" });
							i.putExtra(
									Intent.EXTRA_SUBJECT,
									context.getResources().getString(
											R.string.infoFromAndroidApp));
							try {
								context.startActivity(Intent.createChooser(i,
										"Send mail..."));
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(
										context,
										context.getResources().getString(
												R.string.mailClientError),
										Toast.LENGTH_SHORT).show();
							}
							break;
						// Url
						case 2:
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW, Uri
											.parse("http://www.support.example"));
							context.startActivity(browserIntent);
							break;
						}
					}
				});
		builder.setView(layout);
	}

	/**
	 * Alert per singolo ko
	 * 
	 * Indicare il coupon se codice o desc sbagliati o che addon o che già usato
	 * 
	 * 
	 * @param context
	 * @param couponId
	 * @param descr
	 * @param status
	 * @param mode
	 */
	public AlertDialogBuilder(Context context, String couponId, String descr,
			String status, int mode) {
		builder = new AlertDialog.Builder(context);
		View layout = initLayout(context,
				R.layout.alertdialog_single_ko);
		TextView title = (TextView) layout.findViewById(R.id.AMcouponId);
		title.setText(couponId);
		title = (TextView) layout.findViewById(R.id.AMCouponDesc);
		title.setText(descr);
		title = (TextView) layout.findViewById(R.id.AMCouponStatus);
		title.setText(status);
		builder.setView(layout);
	}

	private View initLayout(Context context, int layoutId) {
		// With no parent view, the root layout parameters from the XML are not applied; the dialog
		// places the view itself.
		return LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
	}

	public AlertDialogBuilder setPositiveButton(String text) {
		// A null listener leaves the default behaviour, in which the button just dismisses the
		// dialog.
		return this.setPositiveButton(text, null);
	}

	public AlertDialogBuilder setPositiveButton(String text,
			DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public AlertDialogBuilder setNegativeButton(String text,
			DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public AlertDialog show() {
		// Creates and displays the dialog in one step, returning it so the caller can dismiss it
		// later.
		return builder.show();
	}

}
