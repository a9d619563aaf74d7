/*
 * Drives the camera burn screen from the main menu and feeds it barcode frames made in the test,
 * checking the dialogs and toasts that answer each scan. Frames are built with ZXing: a CODE_128
 * barcode of the text is drawn black on white into the top half of a one-byte-per-pixel buffer of
 * the camera's preview size. That buffer is handed to the shadow camera's preview callback. Two
 * shadow cameras, switched in per test with @Config, stand for a camera that focuses only at
 * infinity and one held by another app.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BurnByCameraTest extends ServerTest {

	/** A camera that can only focus at infinity. */
	@Implements(Camera.class)
	public static class InfinityCamera extends ShadowCamera {
		@Implementation
		protected Camera.Parameters getParameters() {
			// Keeps the default parameters and lists infinity as the only focus mode.
			Camera.Parameters parameters = super.getParameters();
			shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_INFINITY);
			return parameters;
		}
	}

	/** A camera that another app holds while busy is set: it can't be opened, nor focus when open. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		/**
		 * Static, so a test can make the camera busy or free between lifecycle steps without
		 * reaching the shadow instance.
		 */
		static boolean busy;

		@Implementation
		protected static Camera open() {
			// While busy, opening throws a RuntimeException instead of returning a camera.
			if (busy)
				throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open();
		}

		@Implementation
		protected void autoFocus(Camera.AutoFocusCallback callback) {
			// Focus throws too, covering a camera that turns busy after it was opened.
			if (busy)
				throw new RuntimeException("autoFocus failed");
			super.autoFocus(callback);
		}
	}

	/** From the main menu's camera button through the demo screen, shown the first time. */
	private static BurnByCameraActivity throughDemo(MainActivity main) throws Exception {
		main.findViewById(R.id.barcode_burn).performClick();
		BarcodeDemoActivity demo = next(main, BarcodeDemoActivity.class);
		demo.findViewById(R.id.startScan).performClick();
		return next(demo, BurnByCameraActivity.class);
	}

	private BurnByCameraActivity open() throws Exception {
		BurnByCameraActivity activity = throughDemo(login());
		// the host tells the preview that its surface is ready
		CameraPreview preview = (CameraPreview) ((FrameLayout) activity.findViewById(R.id.cameraPreview)).getChildAt(0);
		// Calling surfaceCreated is what starts the preview and installs the frame callback;
		// without it no frame reaches the screen.
		preview.surfaceCreated(preview.getHolder());
		assertTrue(shadowOf(camera(activity)).isPreviewing());
		return activity;
	}

	private static Camera camera(BurnByCameraActivity activity) {
		// mCamera is private in the activity, so it is read by reflection.
		return ReflectionHelpers.getField(activity, "mCamera");
	}

	/** Hands the camera's preview callback a Y800 frame of the preview's size holding the code. */
	private static String scan(BurnByCameraActivity activity, String code) throws Exception {
		byte[] frame = frame(activity, code);
		// The frame is built first, so only the callback itself runs inside dialogAfter.
		return dialogAfter(() -> shadowOf(camera(activity)).invokePreviewCallback(frame));
	}

	private static byte[] frame(BurnByCameraActivity activity, String code) throws Exception {
		Camera camera = camera(activity);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The barcode spans the full width and half the height; for a 640×480 preview it fills
		// rows 0 to 239, and rows 240 to 479 stay white.
		BitMatrix barcode = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, size.width, size.height / 2);
		// One luminance byte per pixel, as Y800 has no colour planes.
		byte[] frame = new byte[size.width * size.height];
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = (byte) (y < barcode.getHeight() && barcode.get(x, y) ? 0 : 255);
		return frame;
	}

	@Test
	public void demoOpensOnceThenTheCamera() throws Exception {
		MainActivity main = login();
		throughDemo(main);
		// The demo's button stores hideDemo in the same settings file the app uses.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).contains("hideDemo"));
		// With the flag stored, the same button now opens the camera screen directly.
		main.findViewById(R.id.barcode_burn).performClick();
		next(main, BurnByCameraActivity.class);
	}

	@Test
	@Config(shadows = InfinityCamera.class)
	public void cameraFocusingOnlyAtInfinityIsNotSupported() throws Exception {
		MainActivity main = login();
		main.findViewById(R.id.barcode_burn).performClick();
		// Infinity-only focus makes the menu refuse the camera with the notSupported toast.
		assertEquals(main.getString(R.string.notSupported), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void cameraHeldByAnotherAppIsSaidAndFocusGoesOnAfterResume() throws Exception {
		BusyCamera.busy = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the camera busy, both the menu button and a directly started camera screen report
		// cameraError.
		main.findViewById(R.id.barcode_burn).performClick();
		assertEquals(main.getString(R.string.cameraError), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		Robolectric.buildActivity(BurnByCameraActivity.class).setup();
		assertEquals(main.getString(R.string.cameraError), ShadowToast.getTextOfLatestToast());

		BusyCamera.busy = false;
		// The camera is free through create and start and turns busy just before resume, so resume
		// itself must report the failure.
		ActivityController<BurnByCameraActivity> screen = Robolectric.buildActivity(BurnByCameraActivity.class).create().start();
		BusyCamera.busy = true;
		ShadowToast.reset();
		screen.resume();
		assertEquals(main.getString(R.string.cameraError), ShadowToast.getTextOfLatestToast());
		// Every pause and resume tries again and reports again while the camera stays busy.
		screen.pause();
		ShadowToast.reset();
		screen.resume();
		assertEquals(main.getString(R.string.cameraError), ShadowToast.getTextOfLatestToast());
		screen.pause();
		BusyCamera.busy = false;
		// Once freed, the next resume goes through, and the surface is then reported created so
		// the preview and the first focus start.
		screen.resume();
		CameraPreview preview = (CameraPreview) ((FrameLayout) screen.get().findViewById(R.id.cameraPreview)).getChildAt(0);
		preview.surfaceCreated(preview.getHolder());
		Camera camera = camera(screen.get());
		// A successful focus result must lead, within three seconds of main-looper time, to a new
		// focus request.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
	}

	@Test
	public void scannedCodesGoThroughTheBurnRules() throws Exception {
		BurnByCameraActivity activity = open();
		// A single coupon answers with its id and title and burns with BRUCIA.
		assertTrue(scan(activity, "C1001|R1001").contains("C1001|Pizza e birra per due|"));
		assertTrue(dialogAfter(() -> press(BRUCIA)).contains("Bruciatura Coupon Completata"));
		press(OK);

		// Space-dash-space separates the codes too; a coupon of a group answers with its count and
		// PROCEDI.
		assertTrue(scan(activity, "C2001 - R2001").contains("C2001|Pizza e birra per quattro|2|"));
		press(PROCEDI);
		// Once a group is started, a code outside it is refused.
		assertTrue(scan(activity, "C1001|R1001").contains("Codice coupon o ricevuta non valido"));
		press(OK);
		// Another coupon of the started group is accepted under the group's title and burns it.
		assertTrue(scan(activity, "C2002|R2002").contains("C2001|Pizza e birra per quattro|"));
		assertTrue(dialogAfter(() -> press(BRUCIA)).contains("Bruciatura Coupon Completata"));
		press(OK);

		// Without a separator the text is not read as coupon and receipt.
		assertTrue(scan(activity, "C2003R2003").contains("Il barcode non è valido"));
		press(OK);
		// The coupon burned at the start is now refused with its BURNED state.
		assertTrue(scan(activity, "C1001|R1001").contains("Coupon non bruciabile: stato BURNED"));
	}

	@Test
	public void wrongReceiptIsNotBurnedWithTheNextScan() throws Exception {
		BurnByCameraActivity activity = open();
		// A wrong receipt is refused; the good pair scanned next starts the group again and the
		// burn completes.
		assertTrue(scan(activity, "C2001|R9999").contains("Codice Ricevuta non corretto"));
		press(OK);
		assertTrue(scan(activity, "C2001|R2001").contains("C2001|Pizza e birra per quattro|2|"));
		press(PROCEDI);
		scan(activity, "C2002|R2002");
		assertTrue(dialogAfter(() -> press(BRUCIA)).contains("Bruciatura Coupon Completata"));
	}

	@Test
	public void eachScanIsAnsweredAndScanningGoesOn() throws Exception {
		BurnByCameraActivity activity = open();
		// A bare dash also separates the codes.
		assertTrue(scan(activity, "C1001-R1001").contains("C1001|Pizza e birra per due|"));
		// The negative button dismisses the answer and the screen keeps scanning.
		press(DialogInterface.BUTTON_NEGATIVE);
		// An empty coupon part or an empty receipt part makes an invalid barcode.
		assertTrue(scan(activity, "-R1001").contains("Il barcode non è valido"));
		press(OK);
		assertTrue(scan(activity, "C1001|").contains("Il barcode non è valido"));
		press(OK);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the scan shows connectionError as a toast and the preview
		// keeps running; the frame is fed without scan() because no dialog answers.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(camera(activity)).invokePreviewCallback(frame(activity, "C1001|R1001"));
		assertEquals(activity.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(camera(activity)).isPreviewing());
	}
}
