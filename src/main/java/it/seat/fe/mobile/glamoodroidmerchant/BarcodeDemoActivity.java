package it.seat.fe.mobile.glamoodroidmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

/**
 * Spiega come inquadrare il barcode del coupon; mostrata solo la prima volta, poi si apre
 * direttamente la bruciatura da fotocamera.
 */
public class BarcodeDemoActivity extends CoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_demo);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setLogo(R.drawable.placeholder_topbar);
		actionBar.setTitle(R.string.ABCode);
	}

	/**
	 * Setting hideDemo before leaving makes the next camera burn skip this screen. Finishing
	 * removes the demo from the back stack, so back from the camera does not return here.
	 */
	public void myClick(View v) {
		GlamooApplication.getInstance().getSharedPreferences("settings", 0).edit().putBoolean("hideDemo", true).commit();
		startActivity(new Intent(this, BurnByCameraActivity.class));
		finish();
	}
}
