/*
 * Scans a barcode with the camera, splits it into a coupon id and a receipt code, and burns the
 * coupon on the server once enough codes are collected. Each detected frame stops the preview and
 * goes to the preview callback. A first scan sends a get_coupon lookup whose reply arrives in
 * onTaskCompleted; later scans are checked against the related lists filled from that reply. Every
 * outcome ends in showAlertDialog, whose buttons either send burn_coupons, clear the collected
 * pairs with cleanLists, or call doScan to restart the preview. doScan needs a camera that is
 * open, so it only runs after onCreate or onResume has set mCamera.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import it.seat.fe.mobile.glamoodroidmerchant.model.Coupon;
import it.seat.fe.mobile.glamoodroidmerchant.model.RelatedCoupons;
import it.seat.fe.mobile.glamoodroidmerchant.model.Request;
import it.seat.fe.mobile.glamoodroidmerchant.model.Response;
import it.seat.fe.mobile.glamoodroidmerchant.service.AlertDialogBuilder;
import it.seat.fe.mobile.glamoodroidmerchant.service.GlamooFunctions;
import it.seat.fe.mobile.glamoodroidmerchant.task.SearchTask;
import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class BurnByCameraActivity extends CoreActivity implements TaskListener{

	static {
		// Runs once when the class is first initialized, before onCreate builds any ImageScanner.
		System.loadLibrary("iconv");
	}

	/**
	 * Null whenever the camera could not be opened or releaseCamera has run; onResume uses that
	 * null to decide whether to rebuild the preview.
	 */
	private Camera mCamera;
	private CameraPreview mPreview;
	private Handler autoFocusHandler;
	/**
	 * Holds the last request built, either the get_coupon lookup or the burn_coupons call.
	 */
	private Request request;
	/**
	 * Only the burn task is kept here; the lookup task in previewCb is a local variable.
	 */
	private SearchTask task;
	/**
	 * Last server reply; the burn XML and the generic error dialog both read from it, so the
	 * get_coupon reply must be stored before OK_BO_BURN is confirmed.
	 */
	private Response response;
	private String couponId;
	private String couponCheckCode;
	/**
	 * Parallel to ricevuteBruciabili: index i of each comes from the same related coupon in the
	 * get_coupon reply.
	 */
	private ArrayList<String> relatedCoupons;
	private ArrayList<String> ricevuteBruciabili;
	/**
	 * Parallel to couponBruciati: index i of both lists forms one coupon/receipt pair sent in the
	 * burn request, so entries must be added and removed together.
	 */
	private ArrayList<String> ricevuteBruciate;
	private ArrayList<String> couponBruciati;
	private Coupon coupon;

	Button scanButton;
	ImageScanner scanner;

	/**
	 * Gates the autofocus loop; releaseCamera and a detected code set it false so no focus call
	 * reaches a stopped or released camera.
	 */
	private boolean previewing = true;
	/**
	 * Set true only by the PROCEDI button of BURN_MORE and reset by cleanLists; it switches
	 * previewCb from a server lookup to a local check.
	 */
	private Boolean moreToBurn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.burn_by_camera);
		ricevuteBruciate = new ArrayList<String>();
		ricevuteBruciabili = new ArrayList<String>();
		relatedCoupons = new ArrayList<String>();
		couponBruciati = new ArrayList<String>();

		//ACTIONBAR SETTINGS
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		actionBar.setLogo(R.drawable.placeholder_topbar);
		actionBar.setTitle(R.string.ABCode);

		// Locks the screen to portrait so rotation does not recreate the activity and reopen the
		// camera.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		autoFocusHandler = new Handler();
		// getCameraInstance returns null when the camera is busy or absent; the preview is then
		// left out here, and onResume tries the camera again and says when it can't be had.
		mCamera = getCameraInstance();

		/* Instance barcode scanner */
		scanner = new ImageScanner();
		// Density 3 makes ZBar sample every third pixel line in each direction, trading detail for
		// speed on each frame.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);

		if (mCamera != null) {
			mPreview = new CameraPreview(BurnByCameraActivity.this, mCamera, previewCb, autoFocusCB);
			mCamera.startPreview();
			FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
			preview.addView(mPreview);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Repeated calls from onPause, onStop and onDestroy do no harm, since releaseCamera checks
		// for null first.
		releaseCamera();
		FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
		preview.removeView(mPreview);
	}


	@Override
	public void onStop() {
		super.onStop();
		releaseCamera();
		FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
		preview.removeView(mPreview);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseCamera();
		FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
		preview.removeView(mPreview);
	}


	@Override
	public void onResume() {
		super.onResume();

		try{
			// After a pause the camera was released, so a new camera, scanner and preview are
			// built. On the first resume after onCreate the camera is already open, and doScan
			// only attaches the callback and starts autofocus.
			if(mCamera==null){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				autoFocusHandler = new Handler();
				mCamera = getCameraInstance();
				if (mCamera == null) {
					Toast.makeText(this, R.string.cameraError, Toast.LENGTH_LONG).show();
					return;
				}

				/* Instance barcode scanner */
				getWindowManager().getDefaultDisplay().getRotation();
				scanner = new ImageScanner();
				scanner.setConfig(0, Config.X_DENSITY, 3);
				scanner.setConfig(0, Config.Y_DENSITY, 3);

				mPreview = new CameraPreview(BurnByCameraActivity.this, mCamera, previewCb, autoFocusCB);
				FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
				preview.addView(mPreview);
				previewing = true;
			}else{
				doScan();
			}
		}catch (Exception e) {
			// Any failure while building the preview only logs and shows a toast; the screen stays
			// without a working scanner.
			Log.e("CAMERA", "errore camera "+e);
			Toast.makeText(this, R.string.cameraError, Toast.LENGTH_LONG).show();
		}
	}

	/** A safe way to get an instance of the Camera object. */
	public static Camera getCameraInstance(){
		Camera c = null;
		try {
			// With no arguments Camera.open opens the first back-facing camera and throws if it is
			// busy or missing.
			c = Camera.open(); // attempt to get a Camera instance
		}
		catch (Exception e){
			// Camera is not available (in use or does not exist)
			Log.e("CAMERA", "errore camera "+e);
		}
		return c; // returns null if camera is unavailable
	}

	/**
	 * The callback is cleared before release so no frame arrives for a released camera;
	 * previewing=false stops the delayed autofocus loop until onResume rebuilds the preview.
	 */
	private void releaseCamera(){

		if (mCamera != null){
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.release();        // release the camera for other applications
			mCamera = null;
		}
	}


	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() 
	{
		@SuppressLint("NewApi") 
		public void onPreviewFrame(byte[] data, Camera camera) 
		{
			// The frame is read as Y800 grayscale: the default NV21 preview format begins with
			// width times height luminance bytes, which is all ZBar needs.
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();            

			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);            

			int result = scanner.scanImage(barcode);

			// scanImage returns the number of symbols found, so any nonzero value means at least
			// one code. The callback is removed and the preview stopped so no more frames arrive
			// until a dialog button calls doScan.
			if (result != 0) {
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();

				SymbolSet syms = scanner.getResults();
				for (Symbol sym : syms) {
					String codes = sym.getData();

					// formato atteso: id_coupon|id_ricevuta oppure id_coupon - id_ricevuta
					int pipe= codes.indexOf("|");
					int dash= codes.indexOf("-");

					// A code with no separator is rejected and the loop returns, so later symbols
					// in the same frame are ignored.
					if(pipe ==-1 && dash ==-1){
						showAlertDialog("CODE_NOT_VALID");
						return;
					}

					// The pipe is used only when there is no dash. With a dash, the spaces around it
					// are dropped: "123 - 456" and "123-456" give "123" and "456".
					if(dash==-1){
						// Example: "12|34" gives couponId "12" and couponCheckCode "34". "12-34|5"
						// has a dash, so it gives "12" and "34|5".
						couponId = codes.substring(0, pipe);
						couponCheckCode = codes.substring(pipe + 1);
					}else{
						couponId = codes.substring(0, dash).trim();
						couponCheckCode = codes.substring(dash + 1).trim();
					}

					// If either part is empty the code is rejected as one with no separator.
					if(!couponId.isEmpty() && !couponCheckCode.isEmpty()){

						// Follow-up scans are checked against the related lists from the first
						// server reply: the coupon must be related, and the receipt must be its own
						// and not already taken.
						if(moreToBurn){
							// The relatedCoupons check runs first, so an unknown coupon id never
							// reaches get with index -1. Example: with related [A,B] and receipts
							// [rA,rB], scanning "B-rB" passes only if rB is not in
							// ricevuteBruciate yet.
							if(ricevuteBruciate.contains(couponCheckCode) || !relatedCoupons.contains(couponId) || !couponCheckCode.equals(ricevuteBruciabili.get(relatedCoupons.indexOf(couponId)))){
								showAlertDialog("WRONG_CODE");
							}else{
								ricevuteBruciate.add(couponCheckCode);
								couponBruciati.add(couponId);
								// Example with minimum quantity 3: the second pair gives size 2
								// and asks for more, and the third gives size 3 and offers the
								// burn dialog.
								if(ricevuteBruciate.size() != 0 && (coupon.getMinimumQuantity()==0 || coupon.getMinimumQuantity()==ricevuteBruciate.size())){
									showAlertDialog("OK_BO_BURN", coupon.getIdCoupon(),coupon.getTitle());
								}else if(coupon.getMinimumQuantity()>ricevuteBruciate.size()){
									showAlertDialog("BURN_MORE", coupon.getIdCoupon(), coupon.getTitle(), coupon.getMinimumQuantity()+"");
								}

							}
						}else{
							// The lookup is sent only when GlamooFunctions.isOnline reports a
							// connection; otherwise a toast is shown and scanning restarts.
							request = new Request();
							request.setParam("action", "get_coupon");
							request.setParam("couponId", couponId);
							if(new GlamooFunctions().isOnline(GlamooApplication.getContext())) {
								SearchTask task = new SearchTask(COUPON,BurnByCameraActivity.this);
								task.addListener(BurnByCameraActivity.this);
								task.execute(request.toString());
							}
							else{
								Toast.makeText(BurnByCameraActivity.this, GlamooApplication.getContext().getResources().getString(R.string.connectionError), Toast.LENGTH_LONG).show();
								doScan();
							}

						}

					}else{
						showAlertDialog("CODE_NOT_VALID");
					}
				}

			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// Each focus result schedules the next focus call 3000 ms later, so focusing repeats
			// about every three seconds while previewing is true.
			autoFocusHandler.postDelayed(doAutoFocus, 3000);
		}
	};


	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			// The check stops the loop once the camera is released or a code has been read.
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};




	@Override
	public void onTaskCompleted(int taskName, Object inResponse) {
		// The reply is stored first because the dialogs and the burn request read it later.
		response = (Response) inResponse;
		// If reading the code fails, the error screen opens and the reply is not handled further.
		String code = "";
		try {
			code = response.getMessage().getCode();
		} catch (Exception e) {
			GlamooFunctions.startErrorActivity(this, null,
					"Servizio temporaneamente non disponibile");
			return;
		}
		switch(taskName){

		// COUPON is the get_coupon lookup for the first scan.
		case COUPON:{

			// OK_BO_BURN here means the coupon was found. The scanned receipt must match the
			// coupon's own receipt, ignoring case.
			if(code.equalsIgnoreCase("OK_BO_BURN"))
			{
				coupon = response.getContent().getCoupon();
				// The first scan is added before its receipt is checked, so a wrong receipt is
				// removed again below.
				ricevuteBruciate.add(couponCheckCode);
				couponBruciati.add(couponId);
				if(couponCheckCode.equalsIgnoreCase(coupon.getIdRicevuta())){
					// A minimum of 0 or 1 goes straight to the burn dialog. A larger minimum fills
					// the related lists from this reply and asks for more scans.
					if(ricevuteBruciate.size() != 0 && (coupon.getMinimumQuantity()==0 || coupon.getMinimumQuantity()==ricevuteBruciate.size())){
						showAlertDialog("OK_BO_BURN", coupon.getIdCoupon(),coupon.getTitle());
					}else if(coupon.getMinimumQuantity()>ricevuteBruciate.size()){

						List<RelatedCoupons> list = response.getContent().getRelatedCoupons();
						for(int i=0; i<list.size(); i++){
							ricevuteBruciabili.add(list.get(i).getIdRicevuta());
							relatedCoupons.add(list.get(i).getIdCoupon());
						}
						showAlertDialog("BURN_MORE", coupon.getIdCoupon(), coupon.getTitle(), coupon.getMinimumQuantity()+"");
					}
				}else{
					ricevuteBruciate.remove(couponCheckCode);
					couponBruciati.remove(couponId);
					showAlertDialog("WRONG_RECEPIT");
				}
			}
			else if(code.equalsIgnoreCase("-2")){
				// "-2" shows the reply's description through the generic error dialog, which also
				// clears the lists.
				showAlertDialog("ERRORE_GENERICO");
			}
			else if(response.getMessage().getCode().startsWith("KO_BO_STATE_") 
					|| response.getMessage().getCode().startsWith("KO_BO_EXPIRED") ) {
				// This local variable hides the field, so the field coupon keeps its earlier
				// value.
				Coupon coupon = response.getContent().getCoupon();
				showAlertDialog("KO_BO_STATE", coupon.getIdCoupon(),coupon.getTitle(),response.getMessage().getDescription());
			} else if(response.getMessage().getCode().equalsIgnoreCase("KO_BO_AO")){
				showAlertDialog("360_ERROR");
			}

			break;}
		// BURN is burn_coupons; the lists are cleared whatever the outcome.
		case BURN:{
			// "0" is full success; "2" lists the coupon ids that were not updated; any other code
			// shows the generic error.
			if(code.equalsIgnoreCase("0")){
				showAlertDialog("BURN_SUCCESS");
			}else if(code.equalsIgnoreCase("2")){
				showAlertDialog("UPDATE_FAILURE", ""+response.getUnchangedCoupons().getCouponIds());
			}else{
				showAlertDialog("ERRORE_GENERICO");
			}
			// Clearing here runs right after the dialog is shown, before the user presses OK.
			cleanLists();
		}
		break;




		default: {
			break;
		}

		}}

	@SuppressLint("NewApi") 
	private void showAlertDialog(String... parameters){

		// parameters[0] picks the dialog and the rest are its texts. The blocks are separate ifs
		// with distinct keys, so only the matching block runs.
		if(parameters[0].equalsIgnoreCase("OK_BO_BURN")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {

						// transactionId and dealIdSeat come from the stored get_coupon reply,
						// because follow-up scans make no request. Example: two collected pairs
						// give two coupon elements.
						String entity =	"<request>"
								+"<content>"
								+"<transactionId>"+response.getContent().getTransactionId()+"</transactionId>"
								+"<dealIdSeat>"+response.getContent().getDealIds().getDealIdSeat()+"</dealIdSeat>";

						for(int i=0; i<ricevuteBruciate.size(); i++){
							entity+="<coupon>"
									+"<id_coupon>"+TextUtils.htmlEncode(couponBruciati.get(i))+"</id_coupon>"
									+"<id_ricevuta>"+TextUtils.htmlEncode(ricevuteBruciate.get(i))+"</id_ricevuta>"
									+"<insertedFrom>AND</insertedFrom>"
									+"</coupon>";
						}
						entity+="</content>"
								+"</request>";
						//brucia la coupon - burn_coupons coupon_id e coupon_id_scontrino
						request = new Request();
						request.setParam("action", "burn_coupons");
						request.setParam("entity", entity);
						task = new SearchTask(BURN,BurnByCameraActivity.this);
						task.addListener(BurnByCameraActivity.this);
						task.execute(request.toString());
						dialog.cancel();


					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						// Cancelling drops every collected pair and starts a fresh scan, so the
						// next scan sends a new lookup.
						dialog.cancel();
						cleanLists();
						doScan();
					}
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this, parameters[1],parameters[2]).setPositiveButton("BRUCIA", listener)
					.setNegativeButton("ANNULLA", listener);
			adb.show();	
		}

		if(parameters[0].equalsIgnoreCase("ERRORE_GENERICO")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					doScan();
					cleanLists();
					dialog.cancel();
				}
			};

			// The text comes from the last stored reply, so this dialog depends on response being
			// set.
			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this, response.getMessage().getDescription(), R.drawable.icon_error_alert)
					.setPositiveButton("OK", listener);
			adb.show();		
		}

		if(parameters[0].equalsIgnoreCase("CODE_NOT_VALID")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					doScan();
					cleanLists();
					dialog.cancel();
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this, "Il barcode non è valido", R.drawable.icon_error_alert)
					.setPositiveButton("OK", listener);
			adb.show();		
		}

		if(parameters[0].equalsIgnoreCase("BURN_SUCCESS")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					doScan();
					cleanLists();
					dialog.cancel();
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this, "Bruciatura Coupon Completata", R.drawable.icon_done_alert)
					.setPositiveButton("OK", listener);
			adb.show();		
		}

		if(parameters[0].equalsIgnoreCase("UPDATE_FAILURE")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					doScan();
					cleanLists();
					dialog.cancel();
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this, "Non sono stati aggiornati i coupon: "+parameters[1], R.drawable.icon_error_alert)
					.setPositiveButton("OK", listener);
			adb.show();		
		}

		// The lists are kept, so after a wrong follow-up code the user can scan another pair
		// without starting over.
		if(parameters[0].equalsIgnoreCase("WRONG_CODE")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					doScan();
					dialog.cancel();
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this).setPositiveButton("OK", listener);
			adb.show();	
		}

		// The failed pair was already removed in onTaskCompleted, so scanning resumes with the
		// lists as they were before it.
		if(parameters[0].equalsIgnoreCase("WRONG_RECEPIT")){
			DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					doScan();
					dialog.cancel();
				}
			};

			AlertDialogBuilder adb1 = new AlertDialogBuilder(BurnByCameraActivity.this, "Codice Ricevuta non corretto", R.drawable.icon_error_alert).setPositiveButton("OK", listener1);
			adb1.show();	
		}

		//BURN_MORE coupon_title m_quantity
		if(parameters[0].equalsIgnoreCase("BURN_MORE")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// Later scans are then checked against the related lists instead of being
						// sent to the server.
						moreToBurn = true;
						doScan();
						dialog.cancel();

					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						cleanLists();
						doScan();
						dialog.cancel();
					}
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this, parameters[1],parameters[2],parameters[3]).setPositiveButton("PROCEDI", listener)
					.setNegativeButton("ANNULLA", listener);
			adb.show();		
		}

		//360 Error
		if(parameters[0].equalsIgnoreCase("360_ERROR")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					cleanLists();
					doScan();
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this, GlamooApplication.getContext().getString(R.string.deal360ErrorMessage), R.drawable.icon_error_alert).setPositiveButton("OK", listener);

			adb.show();

		}

		//KO_BO_STATE coupon_title c_descrizione
		if(parameters[0].equalsIgnoreCase("KO_BO_STATE")){
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					cleanLists();
					doScan();
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this, parameters[1], parameters[2], parameters[3], 0).setPositiveButton("OK", listener);

			adb.show();

		}

		//LOGOUT
		else if (parameters[0].equalsIgnoreCase("LOGOUT")) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						SharedPreferences settings = GlamooApplication
								.getInstance().getSharedPreferences(
										"settings", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.remove("token");
						editor.commit();
						Intent i = new Intent(BurnByCameraActivity.this,
								LoginActivity.class);
						startActivity(i);
						finish();
					} else if (which == DialogInterface.BUTTON_NEGATIVE) {
						dialog.cancel();
					}
				}
			};

			AlertDialogBuilder adb = new AlertDialogBuilder(BurnByCameraActivity.this,
					GlamooApplication.getContext().getResources().getString(R.string.logoutFromApp), R.drawable.icon_logout)
			.setPositiveButton(getString(R.string.yes), listener)
			.setNegativeButton(getString(R.string.no), listener);
			adb.show();
		}
	}
	@Override
	public void onTaskFailed(int taskName) {

	}

	@Override
	public void onBackPressed() {
		// super finishes the activity; the camera is then released and the collected pairs dropped
		// so nothing carries over.
		super.onBackPressed();
		releaseCamera();
		cleanLists();
		FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
		preview.removeView(mPreview);
	}

	public void cleanLists(){
		moreToBurn = false;
		// New lists replace the old ones instead of emptying them, and moreToBurn goes back to
		// false, so the next scan starts with a server lookup.
		ricevuteBruciate = new ArrayList<String>();
		ricevuteBruciabili = new ArrayList<String>();
		relatedCoupons = new ArrayList<String>();
		couponBruciati = new ArrayList<String>();

	}

	public void doScan(){
		// Requires an open camera. It restores the callback removed when a code was found,
		// restarts the preview and starts the autofocus loop again.
		mCamera.setPreviewCallback(previewCb);
		mCamera.startPreview();
		previewing = true;
		mCamera.autoFocus(autoFocusCB);
	}
}
