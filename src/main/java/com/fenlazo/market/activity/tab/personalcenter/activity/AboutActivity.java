/*
 * Shows the about screen: the application's localVersion text, a "new" marker when a stored update
 * flag is set, and three tappable rows. onCreate calls the base-class hooks in a fixed order
 * (title, view lookup, listeners, init), so listeners and text are applied to views that are
 * already bound. The same preference flag, read with a default of 0, decides both whether the
 * marker shows in init and whether tapping the check-update row forces a Umeng update or only
 * shows an up-to-date toast.
 */
package com.fenlazo.market.activity.tab.personalcenter.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.activity.tab.TabMainFragmentActivity;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.presentation.application.MyAppLication;

public class AboutActivity extends SuperSherlockActivity implements View.OnClickListener {

	/** 版本号 **/
	private TextView tv_about_app_version;

	/** 检测新版本 **/
	private TextView tv_check_version;

	/** 导航引导页面 **/
	private RelativeLayout rl_welcome;

	/** 检测更新 **/
	private RelativeLayout rl_check_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initfindViewById runs, or every findViewById call would
		// return null.
		setContentView(R.layout.activity_about_layout);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected void initTitleBar() {
		setTitle("关于");
	}

	@Override
	protected void initfindViewById() {
		tv_about_app_version = (TextView) findViewById(R.id.tv_about_app_version);
		tv_check_version = (TextView) findViewById(R.id.tv_check_version);
		rl_check_version = (RelativeLayout) findViewById(R.id.rl_check_version);
		rl_welcome = (RelativeLayout) findViewById(R.id.rl_welcome);
	}

	@Override
	protected void setListener() {
		rl_check_version.setOnClickListener(this);
		// The version text is clickable too; onClick uses it to reveal the channel value.
		tv_about_app_version.setOnClickListener(this);
		rl_welcome.setOnClickListener(this);
	}

	@Override
	protected void init() {
		tv_about_app_version.setText("版本号   "+MyAppLication.getInstance().localVersion);
		// Only the value 1 counts as "update available"; any other value, including the default 0
		// when the key was never written, hides the marker and clears its text.
		if(PreferencesUtils.loadPrefInt(getActivity(), TabMainFragmentActivity.VERSION_UPDATE, 0) == 1){
			tv_check_version.setVisibility(View.VISIBLE);
			tv_check_version.setText("new");
		}else{
			tv_check_version.setVisibility(View.GONE);
			tv_check_version.setText("");
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 显示渠道号 */
		case R.id.tv_about_app_version:
			 try {
		            // GET_META_DATA is needed so that the manifest meta-data bundle is filled in
		            // on the returned ApplicationInfo.
		            ApplicationInfo appInfo = this.getActivity().getPackageManager().getApplicationInfo(this.getActivity().getPackageName(), PackageManager.GET_META_DATA);
		            String msg = appInfo.metaData.getString("UMENG_CHANNEL");
		            AbToastUtil.showToast(getActivity(), msg);
		        } catch (PackageManager.NameNotFoundException e) {
		            // A lookup failure is only logged, so no toast appears in that case.
		            e.printStackTrace();
		        }
			break;
		/** 检测更新 */
		case R.id.rl_check_version:
			// The flag is read again at click time rather than reusing the value read in init, so
			// a change made while the screen is open is still honoured.
			if(PreferencesUtils.loadPrefInt(getActivity(), TabMainFragmentActivity.VERSION_UPDATE, 0) == 1){
			    UmengUpdateAgent.forceUpdate(getActivity());
			}else{
				AbToastUtil.showToast(getActivity(), "已经是最新版本");
			}
			break;
		/** 引导页面 */
		case R.id.rl_welcome:
			ActivityUtil.startWelcomeActivity(getActivity(), 2);
			break;

		}
	}

}
