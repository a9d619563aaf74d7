/*
 * Shows the camera's live image inside a SurfaceView. The constructor keeps the camera and both
 * callbacks and registers the view as its own holder callback. When the surface is created, the
 * preview is rotated, bound to the surface, given the frame callback, started and asked to focus
 * once. The view never opens or releases the camera, and size or destroy events change nothing.
 */
package it.seat.fe.mobile.glamoodroidmerchant;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Anteprima della fotocamera in verticale: quando la superficie è pronta imposta la callback dei
 * fotogrammi, avvia l'anteprima e la messa a fuoco.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera mCamera;
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		previewCallback = previewCb;
		autoFocusCallback = autoFocusCb;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			mCamera.autoFocus(autoFocusCallback);
		} catch (IOException e) {
			// A failure is only logged, and the preview then stays off.
			Log.e("CAMERA", "errore anteprima " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
