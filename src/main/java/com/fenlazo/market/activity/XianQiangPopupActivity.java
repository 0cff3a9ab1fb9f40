/*
 * Shows a notice screen that can be closed only by tapping its confirm area, which stores
 * show_xianqiang_popup as true in preferences and then finishes the activity.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.PreferenceUtil;

public class XianQiangPopupActivity extends Activity implements View.OnClickListener {

	private RelativeLayout knowLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xian_qiang_popup);

		knowLayout = (RelativeLayout) findViewById(R.id.rl_xian_qiang_know);

		knowLayout.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Skipping super.onKeyDown for the back key means the default back handling never
			// starts; all other keys are passed on to super.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 知道了
		case R.id.rl_xian_qiang_know:
			// The flag is written before finish(), so it is already stored by the time the screen
			// closes.
			PreferenceUtil.putBoolean(this, "show_xianqiang_popup", true);
			finish();
			break;

		default:
			break;
		}
	}
}
