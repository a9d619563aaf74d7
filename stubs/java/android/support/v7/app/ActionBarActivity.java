package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's ActionBarActivity, which no registry serves: an Activity
 * whose support action bar hands on to the platform's action bar of the app's theme.
 */
public class ActionBarActivity extends Activity {

	public ActionBar getSupportActionBar() {
		// Never null here, unlike the support library, which gives null when the theme has no
		// action bar.
		return new ActionBar(getActionBar());
	}
}
