// Stand-in for ActionBarSherlock's com.actionbarsherlock.app.SherlockActivity: a plain Activity whose
// getSupportActionBar() hands on to the framework action bar. The app's themes are AppCompat NoActionBar ones, so
// the window is given a framework action bar through the overlay style SdkSherlockActionBar (res/values/sdk.xml).
package com.actionbarsherlock.app;

import android.app.Activity;
import android.os.Bundle;

import com.fenlazo.market.R;

public class SherlockActivity extends Activity {

	private ActionBar supportActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getTheme().applyStyle(R.style.SdkSherlockActionBar, true);
		super.onCreate(savedInstanceState);
	}

	public ActionBar getSupportActionBar() {
		if (supportActionBar == null) {
			supportActionBar = new ActionBar(getActionBar());
		}
		return supportActionBar;
	}
}
