package com.fenlazo.market.activity.supers;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fenlazo.market.presentation.application.MyAppLication;

/**
 * FragmentActivity基类
 * 
 */
public abstract class SuperSherlockFragmentActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);
	}

	protected abstract Activity getActivity();

	protected abstract void initTitleBar();

	protected abstract void init();

	protected abstract void setListener();

	protected abstract void initfindViewById();
}
