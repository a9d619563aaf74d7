/*
 * Home screen after login. myClick starts a SearchTask for the tapped button, and onTaskCompleted
 * first checks the reply's message code, then routes by task id. KO_BO_CALL opens the error screen
 * with the server description. KO_BO_TOKEN removes the stored token and goes back to
 * LoginActivity. Otherwise, profile and deals open their screens with the Response, while camera
 * and code open the burn screens. The request and task fields only hold the latest call, and
 * pressing back asks for confirmation before the process exits.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.Response;
import it.seat.fe.mobile.glamoodroidmerchant.service.AlertDialogBuilder;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.task.SearchTask;
import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

import java.util.List;

public class MainActivity extends CoreActivity implements
		TaskListener {

	private Request request;
	private SearchTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
	}

	/**
	 * Each case builds a Request with an action parameter. The camera and code buttons also send
	 * get_profile, so their reply goes through the same message-code checks before the burn screen
	 * opens.
	 */
	public void myClick(View v) {

		if (new GlamooFunctions().isOnline(GlamooApplication.getContext())) {
		switch (v.getId()) {
		case R.id.profile:
			request = new Request();
			request.setParam("action", "get_profile");
			task = new SearchTask(PROFILE, this);
			task.addListener(this);
			task.execute(request.toString());
			break;
			
		case R.id.offers:
			request = new Request();
			request.setParam("action", "get_deals");
			task = new SearchTask(DEALS, this);
			task.addListener(this);
			task.execute(request.toString());
			break;
			
		case R.id.barcode_burn:
			// The camera is opened only to read its focus modes; a null result means it could not
			// be opened, so a toast is shown and nothing is sent.
			Camera mCamera = getCameraInstance();
			if (mCamera == null) {
				Toast.makeText(MainActivity.this, GlamooApplication.getContext().getResources()
						.getString(R.string.cameraError), Toast.LENGTH_LONG).show();
				break;
			}
			Camera.Parameters cameraParams = mCamera.getParameters();
			cameraParams.getFocusMode();
			
			// Example: a list of just ["infinity"] shows the notSupported toast, while ["auto",
			// "infinity"] sends the request.
			List<String> listMode = cameraParams.getSupportedFocusModes();
			
			// a camera that can only focus at infinity cannot read barcodes
			if ((listMode.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) && (listMode.size() == 1))
				Toast.makeText(MainActivity.this, GlamooApplication.getContext().getResources()
						.getString(R.string.notSupported), Toast.LENGTH_LONG).show();
			else {
				request = new Request();
				request.setParam("action", "get_profile");
				task = new SearchTask(CAMERA, this);
				task.addListener(this);
				task.execute(request.toString());
			}
			// Releasing here, on both branches, frees the camera before the burn screen opens.
			releaseCamera(mCamera);
			break;
			
		case R.id.code_burn:
			request = new Request();
			request.setParam("action", "get_profile");
			task = new SearchTask(CODE, this);
			task.addListener(this);
			task.execute(request.toString());
			break;
			
		default:
			break;
		}
	} else
		Toast.makeText(MainActivity.this, GlamooApplication.getContext().getResources()
				.getString(R.string.connectionError), Toast.LENGTH_LONG).show();

	}

	@Override
	public void onTaskFailed(int taskName) {

	}

	@Override
	public void onTaskCompleted(final int taskName, final Object inResponse) {

		Response response = (Response) inResponse;
		String code = "";
		
		// Any exception while reading the code, such as a null response or message, opens the
		// error screen and stops handling.
		try {
			code = response.getMessage().getCode();
		}catch (Exception e) {
			GlamooFunctions.startErrorActivity(MainActivity.this, null, "Servizio temporaneamente non disponibile");
			return;
		}
		if (code.equalsIgnoreCase("KO_BO_CALL"))
			GlamooFunctions.startErrorActivity(MainActivity.this, null, response.getMessage().getDescription());
		else if (code.equalsIgnoreCase("KO_BO_TOKEN")){
			// Removing the token makes SplashActivity send the user to login on the next start;
			// finishing keeps back from returning to this screen.
			Toast.makeText(getApplication(), "Accesso scaduto, ri effettuare il login", Toast.LENGTH_SHORT).show();
			
			SharedPreferences settings = GlamooApplication.getInstance().getSharedPreferences("settings", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("token");
			editor.commit();
			
			Intent i = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(i);
			MainActivity.this.finish();
		} else {
			switch (taskName) {
			case PROFILE:
				Intent intent = new Intent(MainActivity.this, UserDetailActivity.class);
				intent.putExtra("response", response);
				startActivity(intent);
				break;
				
			case DEALS:
				// A deals reply with no content opens the error screen instead of the list.
				if (response.getContent() != null) {
					Intent intentDeal = new Intent(MainActivity.this, DealsListActivity.class);
					intentDeal.putExtra("response", response);
					startActivity(intentDeal);
				} else
					GlamooFunctions.startErrorActivity(MainActivity.this, null, "Servizio temporaneamente non disponibile");
				break;
				
			case CAMERA:
				
				Intent intent_burn;
				// Only the presence of the "hideDemo" key is checked, not its value; while the key
				// is absent, the demo screen opens instead.
				if (GlamooApplication.getInstance().getSharedPreferences("settings", 0).contains("hideDemo"))
					intent_burn = new Intent(MainActivity.this, BurnByCameraActivity.class);
				else
					intent_burn = new Intent(MainActivity.this, BarcodeDemoActivity.class);
				
				startActivity(intent_burn);
				break;
				
			case CODE:
				Intent intent_code = new Intent(MainActivity.this, BurnByCodeActivity.class);
				startActivity(intent_code);
				break;

			default:
				break;
			}
		}

	}
	
	/**
	 * Camera.open opens the first back-facing camera. Any exception, such as when the camera is
	 * busy, is logged and null is returned.
	 */
	public static Camera getCameraInstance() {

		Camera c = null;

		try {

			c = Camera.open();
		} catch (Exception e) {
			Log.e("CAMERA", "errore camera " + e);
		}

		return c;
	}
	private void releaseCamera(Camera mCamera) {
		if (mCamera != null) {
			mCamera.release();
		}
	}
	
	/**
	 * Back never closes the screen directly; it shows the exit confirmation.
	 */
	@Override
	public void onBackPressed() {
		showAlertDialog("EXIT", getString(
				R.string.exitFromApp));
	}
	
	@SuppressLint("NewApi")
	private void showAlertDialog(String... parameters) {
		
		// Only the "EXIT" kind is handled; any other first parameter shows nothing.
		if (parameters[0].equalsIgnoreCase("EXIT")) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming finishes the activity, runs garbage collection and finalization,
					// deletes the cache directory, and ends the process with System.exit(0).
					if (which == DialogInterface.BUTTON_POSITIVE) {
						MainActivity.this.finish();
						Runtime.getRuntime().gc();
						Runtime.getRuntime().runFinalization();
						
						MainActivity.this.getCacheDir().delete();
						System.exit(0);
					}
					else if (which == DialogInterface.BUTTON_NEGATIVE)
						dialog.cancel();
				}
			};
			new AlertDialogBuilder(this,
					parameters[1], R.drawable.icon_logout).setPositiveButton(getString(
							R.string.yes), listener).setNegativeButton(getString(R.string.no), listener).show();
		}		
	}

}
