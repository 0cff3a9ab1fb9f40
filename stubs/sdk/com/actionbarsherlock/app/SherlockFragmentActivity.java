// Stand-in for ActionBarSherlock's com.actionbarsherlock.app.SherlockFragmentActivity: the support library's
// FragmentActivity whose getSupportActionBar() hands on to the framework action bar (given to the window through
// the overlay style SdkSherlockActionBar, res/values/sdk.xml, as the app's themes have none).
package com.actionbarsherlock.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenlazo.market.R;

public class SherlockFragmentActivity extends FragmentActivity {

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
