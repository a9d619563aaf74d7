/*
 * Shows the login form, pre-filled from the "settings" preferences, and signs in using two chained
 * tasks. login sends an "oauth/oauth_auto" request through RetreiveTokenTask. When the reply in
 * onTaskCompleted carries no SSOE code, its access token is kept in the token field and used in a
 * "loadUserByAccessToken" request run by LoadUserTask. That second reply stores the URL-encoded
 * token and opens MainActivity with the User, so the LOAD_USER branch depends on RETREIVE_TOKEN
 * having set token first. The other click handlers open a web page, an email chooser, a call
 * confirmation, or another app by package name (or its store page when it is missing).
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import it.seat.fe.mobile.glamoodroidmerchant.model.OauthResponse;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.User;
import it.seat.fe.mobile.glamoodroidmerchant.service.AlertDialogBuilder;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.task.LoadUserTask;
import it.seat.fe.mobile.glamoodroidmerchant.task.RetreiveTokenTask;
import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LoginActivity extends ActionBarActivity implements TaskListener {
	private Request request;
	private String username, password, token;
	private EditText user, pass;
	private SharedPreferences settings;
	/**
	 * Set once in onCreate: true when at least one activity resolves openIntent. openLaunch uses
	 * it to choose between starting that app and opening its store page.
	 */
	private boolean isIntentSafe;
	/**
	 * Package name of the other app, used both to build the component in openIntent and as the id
	 * in the store links.
	 */
	final String appName = "it.seat.fe.mobile.glamoodroid";
	private Intent openIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Mode 0 is private mode; this is the same "settings" file where SplashActivity reads the
		// token and MainActivity removes it.
		settings = GlamooApplication.getInstance().getSharedPreferences("settings", 0);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		// Explicit launcher intent naming SplashActivity inside the other package;
		// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
		openIntent = new Intent(Intent.ACTION_MAIN);
		openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		openIntent.setComponent(new ComponentName(appName, appName + ".SplashActivity"));
		openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		final PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(openIntent, 0);
		// The returned list is empty when nothing matches, for example when the package is not
		// installed: zero entries give false, and the openapp label keeps its layout text.
		isIntentSafe = activities.size() > 0;
		if (isIntentSafe) {
			((TextView) findViewById(R.id.openapp)).setText(R.string.open);
		}

		user = ((EditText) findViewById(R.id.user));
		pass = ((EditText) findViewById(R.id.password));

		// A missing key returns null, which leaves the field empty.
		user.setText(settings.getString("username", null));
		pass.setText(settings.getString("password", null));
		
	}

	/**
	 * Click handler: when offline it only shows a toast; otherwise it validates the fields and
	 * starts the token request.
	 */
	public void login(View v) {
		if (new GlamooFunctions().isOnline(GlamooApplication.getContext())) {
			// checkValidation also copies the field texts into username and password, so it must
			// run before they are used as parameters below.
			if (checkValidation()) {
				request = new Request("oauth/oauth_auto");
				request.setParam("auth_username", username);
				request.setParam("auth_password", password);
				request.setParam("client_id", "YOUR_CLIENT_ID");
				request.setParam("client_secret", "YOUR_CLIENT_SECRET");
				request.setParam("oauth_service_version", "v2");
				request.setParam("response_type", "xml");

				// The RETREIVE_TOKEN id is what onTaskCompleted switches on; the listener is
				// registered before execute so the callback reaches this activity.
				RetreiveTokenTask task = new RetreiveTokenTask(RETREIVE_TOKEN);
				task.addListener(this);
				task.execute(request.toString());
			}
		} else
			Toast.makeText(LoginActivity.this, GlamooApplication.getContext().getResources().getString(R.string.connectionError), Toast.LENGTH_LONG).show();
	}

	public void openBrowser(View v) {

		// The clicked view id picks the page to open; any other id does nothing.
		switch (v.getId()) {
		case R.id.moreinfoWWW:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.merchant-portal.example"));
			startActivity(browserIntent);
			break;
		case R.id.lostPass:
			Intent browserIntentPass = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.merchant-portal.example/reg/lostPassword.do?method=load"));
			startActivity(browserIntentPass);
			break;

		default:
			break;
		}

	}

	/**
	 * Offers every mail app through a chooser; if no activity can take the intent, the
	 * ActivityNotFoundException becomes a short toast.
	 */
	public void openMail(View v) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@deals-app.example" });
		emailIntent.putExtra(Intent.EXTRA_CC, new String[] { "mobile.support@deals-app.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.infoFromAndroidApp));
		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(LoginActivity.this, getResources().getString(R.string.mailClientError), Toast.LENGTH_SHORT).show();
		}
	}

	public void call(View v) {
		// Only asks for confirmation; the dialing happens in the positive-button listener of
		// showAlertDialog.
		showAlertDialog("CALL", getString(R.string.wouldYouCall));
	}

	public void openLaunch(View v) {
		if (isIntentSafe) {
			// The code below tells the O/S to launch the Application
			startActivity(openIntent);
		} else {
			// Open the application on Google Play
			try {
				// The market: scheme needs a store app; when none handles it, the exception falls
				// through to the http store page.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
			}

		}
	}

	/**
	 * Returns false when either field is empty. When remember-me is checked, it saves the username
	 * even if validation fails and removes any stored password. Example: username "a" with an
	 * empty password returns false, but "a" is still saved.
	 */
	@SuppressLint("NewApi")
	private boolean checkValidation() {
		boolean ret = true;

		username = user.getText().toString();
		password = pass.getText().toString();

		if (username.isEmpty() || password.isEmpty())
			ret = false;

		CheckBox saveUser = (CheckBox) findViewById(R.id.rememberMe);

		if (saveUser.isChecked()) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("username", username);
			editor.remove("password");
			editor.commit();
		}
		return ret;
	}

	@Override
	public void onTaskCompleted(final int taskName, final Object inResponse) {
		// The task id decides how inResponse is cast: OauthResponse for RETREIVE_TOKEN, User for
		// LOAD_USER.
		switch (taskName) {
		case RETREIVE_TOKEN:
			OauthResponse response = (OauthResponse) inResponse;
			String ssoe = response.getSSOE();

			// A null SSOE code means the token request succeeded. The token is kept in the field
			// for the LOAD_USER step.
			if (ssoe == null) {
				token = response.getAccessToken();
				request = new Request("cw2prs/OAuthIdentityService/loadUserByAccessToken");
				request.setParam("accessToken", token);
				request.setParam("response_type", "xml");
				request.setParam("clientId", "YOUR_CLIENT_ID");
				request.setParam("clientSecret", "YOUR_CLIENT_SECRET");

				LoadUserTask task = new LoadUserTask(LOAD_USER);
				task.addListener(this);
				task.execute(request.toString());
			} else if (ssoe.equalsIgnoreCase("SSOOA_3") || ssoe.equalsIgnoreCase("SSOOA_4")) {
				TextView ssoError = (TextView) findViewById(R.id.ssoError);
				ssoError.setText(R.string.ssoErrorPassword);
				ssoError.setVisibility(View.VISIBLE);
			} else {
				TextView ssoError = (TextView) findViewById(R.id.ssoError);
				ssoError.setText(R.string.ssoeGeneric);
				ssoError.setVisibility(View.VISIBLE);
			}
			break;

		case LOAD_USER:
			User userResponse = (User) inResponse;
			SharedPreferences.Editor editor = settings.edit();
			String encodedToken = "";
			// If the encoding throws, encodedToken stays "", which SplashActivity treats the same
			// as having no token.
			try {
				encodedToken = URLEncoder.encode(token, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			editor.putString("token", encodedToken);
			editor.commit();

			// finish only schedules this activity to close, so startActivity below still runs; the
			// login screen then drops out of the back stack.
			finish();
			Intent i = new Intent(LoginActivity.this, MainActivity.class);
			i.putExtra("response", userResponse);
			startActivity(i);
			break;

		default:
			break;
		}

	}

	/**
	 * Task failures are ignored here, and the form stays as it is.
	 */
	@Override
	public void onTaskFailed(int taskName) {
	}

	/**
	 * parameters[1] is the dialog message. The positive button places the call with ACTION_CALL,
	 * and the negative button cancels the dialog.
	 */
	private void showAlertDialog(String... parameters) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:800000000"));
					startActivity(callIntent);
				} else if (which == DialogInterface.BUTTON_NEGATIVE)
					dialog.cancel();
			}

		};
		new AlertDialogBuilder(this, parameters[1], android.R.drawable.sym_action_call).setPositiveButton(getString(R.string.yes), listener).setNegativeButton(getString(R.string.no), listener).show();
	}
}
