/*
 * Hosts login as two swipeable tabs, phone code login first and account password login second,
 * joined by a SlidingTabLayout bound to a ViewPager. initData fills two parallel lists, titles and
 * fragments, which LoginPagerAdapter reads at the same position. The intent extra "from" decides
 * whether the back arrow is shown. The hardware back key opens store choice or the main screen
 * before closing login.
 */
package com.fenlazo.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jalvazo.customerview.flycotablayout.SlidingTabLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.fragment.PassWordLoginFragemnet;
import com.fenlazo.market.fragment.PhoneCodeLoginFragement;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录的Activity，通过SlidingTabLayout切换验证码登录与密码登录的ViewPager
 */
public class VerificationCodeLoginActivity extends BaseActivity {

	private SlidingTabLayout tabLayout;
	private PhoneCodeLoginFragement phoneCodeFragment;
	private PassWordLoginFragemnet passwordFragment;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private List<String> titles;
	private View rootView;
	private String fromActivity;

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setTitle(R.string.login_title);
		fromActivity = getIntent().getStringExtra("from");
		// When launched from the first-start or welcome screen, the back arrow is hidden. Any
		// other value, or a missing one, shows it.
		if (TextUtils.equals(fromActivity,
				FirstStartActivity.class.getSimpleName())
				|| TextUtils.equals(fromActivity,
						WelcomeActivity.class.getSimpleName())) {
			setLeftClickVisible(false);
		} else {
			setLeftClickVisible(true);
		}
		setRightClickVisible(true);
		setRightText("注册");
		getRightClickLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openRegister((Context) VerificationCodeLoginActivity.this);
			}
		});
	}

	@Override
	protected void initViews() {
		tabLayout = (SlidingTabLayout) findViewById(R.id.slding_verification_code_tab);
		tabLayout.setTabSpaceEqual(true);
		viewPager = (ViewPager) findViewById(R.id.vp_verfication_code_login);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		fragments = new ArrayList<Fragment>();
		titles = new ArrayList<String>();
		titles.add("手机号快捷登录");
		titles.add("账号密码登录");
		phoneCodeFragment = new PhoneCodeLoginFragement();
		passwordFragment = new PassWordLoginFragemnet();
		fragments.add(phoneCodeFragment);
		fragments.add(passwordFragment);

		viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));
		// With two pages, a limit of 1 keeps the off-screen page attached as well as the visible
		// one.
		viewPager.setOffscreenPageLimit(1);
		tabLayout.setViewPager(viewPager);
		tabLayout.setCurrentTab(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated into rootView before it is set, and the init methods then run in
		// order.
		rootView = View.inflate(this, R.layout.verification_code_login_layout,
				null);
		setContentView(rootView);
		// 初始化相关数据
		initParams();
		initViews();
		initListeners();
		initData();
	}

	private class LoginPagerAdapter extends FragmentPagerAdapter {

		public LoginPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Appending to "" turns the title into a CharSequence. position must be 0 or 1,
			// matching the size of both lists.
			return "" + titles.get(position);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A site_id of 0 or below, which includes the case where none is stored, makes back
			// open store choice; otherwise it opens the main screen. Either way login then
			// finishes and false is returned.
			if (PreferenceUtil.getInt(MyAppLication.getInstance(), "site_id", 0) <= 0) {
				Navigator.openChooseStore(this);
			} else {
				Navigator.openMain(this);
			}
			finish();
		}
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {

	}

}
