/*
 * A SherlockActivity base that passes each created instance to MyAppLication.AddActivity once the
 * platform onCreate has run.
 */
package com.fenlazo.market.activity.supers;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.fenlazo.market.presentation.application.MyAppLication;

public class BaseActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);
	}
}
