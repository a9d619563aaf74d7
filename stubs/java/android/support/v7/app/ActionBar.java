package android.support.v7.app;

/**
 * Stand-in for the old support library's ActionBar: only the members the app calls, each passed
 * on to the platform's action bar.
 */
public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setDisplayUseLogoEnabled(boolean useLogo) {
		actionBar.setDisplayUseLogoEnabled(useLogo);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		actionBar.setDisplayShowTitleEnabled(showTitle);
	}

	public void setLogo(int resId) {
		actionBar.setLogo(resId);
	}

	public void setTitle(int resId) {
		actionBar.setTitle(resId);
	}

	public void setTitle(CharSequence title) {
		actionBar.setTitle(title);
	}
}
