package it.seat.fe.mobile.glamoodroidmerchant;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;
import android.widget.TextView;

import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

/**
 * Error screen: shows the message it is started with, and the title when one is given. Action bar
 * shows the logo, an up arrow and the code title; both task callbacks are empty, so task results
 * sent to this activity are ignored.
 */
public class AlertActivity extends ActionBarActivity implements TaskListener {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_simple);

		final ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayUseLogoEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(true);

	    actionBar.setLogo(R.drawable.placeholder_topbar);
	    actionBar.setTitle(R.string.ABCode);
	    if (getIntent().getStringExtra("title") != null)
	    	actionBar.setTitle(getIntent().getStringExtra("title"));

	    ((ImageView) findViewById(R.id.alertIcon)).setImageResource(R.drawable.icon_error_alert);
	    ((TextView) findViewById(R.id.AMDesc)).setText(getIntent().getStringExtra("message"));
	}

	@Override
	public void onTaskCompleted(int taskName, Object response) {
		
	}

	@Override
	public void onTaskFailed(int taskName) {
		
	}
	
	
}
