/*
 * Title-less screen that shows a GuideView overlay and records at once that the guide was shown.
 * On every resume it parses the intent's ArrayPoints string as a JSON array and hands the points
 * to the view, which then draws them.
 */
package com.fenlazo.market.presentation.view.widgets.guideview;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.fenlazo.market.libraries.util.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * [功能说明]：引导页Activity
 */
public class GuideIndexActivity extends Activity {
	private GuideView guideView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		guideView = new GuideView(this);
		setContentView(guideView);
		PreferencesUtils.savePrefBoolean(this,"guide",true);// 只要进入到这个界面之后，就将参数置为true
	}

	@Override
	protected void onResume() {
		try {
			JSONArray array = new JSONArray(getIntent().getStringExtra("ArrayPoints"));
			guideView.setArrayPoint(array);
		} catch (JSONException e) {
			// On bad JSON the view is given no points; if it never had any, it neither draws nor
			// reacts to touches.
			e.printStackTrace();
		}
		super.onResume();
	}
}
