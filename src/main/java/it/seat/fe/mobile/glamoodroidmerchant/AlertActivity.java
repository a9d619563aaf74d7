package it.seat.fe.mobile.glamoodroidmerchant;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import it.seat.fe.mobile.glamoodroidmerchant.task.TaskListener;

/**
 * Action bar shows the logo, an up arrow and the code title; both task callbacks are empty, so
 * task results sent to this activity are ignored.
 */
public class AlertActivity extends ActionBarActivity implements TaskListener {

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.burn_by_code);

		final ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayUseLogoEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(true);

	    actionBar.setLogo(R.drawable.placeholder_topbar);
	    actionBar.setTitle(R.string.ABCode);
	}

	@Override
	public void onTaskCompleted(int taskName, Object response) {
		
	}

	@Override
	public void onTaskFailed(int taskName) {
		
	}
	
	
}
