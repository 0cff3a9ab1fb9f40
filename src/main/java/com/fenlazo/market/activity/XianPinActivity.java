/*
 * Builds a tabbed screen whose tabs are the XianPinTab enum values, each tab backed by the
 * fragment class that enum entry names and hosted in MyFragmentTabHost. initData adds one tab per
 * enum value in declaration order, so tab index i and XianPinTab.values()[i] always name the same
 * entry, which onTabChanged relies on to set the title. A touch on the tab that is already
 * selected is forwarded to that tab's fragment when it implements DataLoadListener, and a new
 * intent sends the screen back to the first tab.
 */
package com.fenlazo.market.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.listener.DataLoadListener;
import com.fenlazo.market.presentation.entity.XianPinTab;
import com.fenlazo.market.presentation.view.widgets.MyFragmentTabHost;

public class XianPinActivity extends BaseActivity implements
		View.OnTouchListener, TabHost.OnTabChangeListener {

	private MyFragmentTabHost tabHost;

	/**
	 * Fragments are added under the tab tag, which is the resolved tab name string, so the lookup
	 * uses that tag; it returns null before the fragment is attached.
	 */
	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to this running activity always jumps back to the first tab.
		tabHost.setCurrentTab(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xian_pin);

		initParams();
		initViews();
		initListeners();
		initData();

	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setRightTextVisible(false);
	}

	@Override
	protected void initViews() {
		tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any tab is added; each tab's fragment is placed into
		// realtabcontent.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// 版本大于10
		if (Build.VERSION.SDK_INT > 10) {
			// setShowDividers exists from API 11 onward, hence the check for versions above 10;
			// passing 0 turns the dividers off.
			tabHost.getTabWidget().setShowDividers(0);
		}

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		XianPinTab[] tabs = XianPinTab.values();
		for (int i = 0; i < tabs.length; i++) {
			XianPinTab xianPinTab = tabs[i];
			// The tag is the tab's resolved name string, which getCurrentFragment later uses to
			// find the fragment.
			TabHost.TabSpec ts = tabHost.newTabSpec(getString(xianPinTab.getResName()));

			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.tab_indicator, null);
			TextView tv = (TextView) view.findViewById(R.id.tab_title);

			tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(xianPinTab.getResIcon()), null, null);
			tv.setText(getString(xianPinTab.getResName()));
			ts.setIndicator(view);

			// The content factory only supplies an empty placeholder view; the visible content is
			// the fragment class passed to addTab.
			ts.setContent(new TabHost.TabContentFactory() {

				@Override
				public View createTabContent(String tag) {
					return new View(XianPinActivity.this);
				}

			});

			tabHost.addTab(ts, xianPinTab.getClz(), null);
			// 设置监听
			tabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
			tabHost.getTabWidget().getChildTabViewAt(i)
					.setOnClickListener(new TabClickListener(xianPinTab.getIdx()));
		}

		// The first tab is selected before the change listener is registered, so this initial
		// selection does not run onTabChanged.
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Marks only the current tab view as selected and takes the title from the enum entry at
		// that same index.
		final int size = tabHost.getTabWidget().getTabCount();

		for (int i = 0; i < size; i++) {
			View v = tabHost.getTabWidget().getChildAt(i);
			if (i == tabHost.getCurrentTab()) {
				setTitle(XianPinTab.values()[i].getResName());

				v.setSelected(true);
			} else {
				v.setSelected(false);

			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 再次点击当前标签时交给当前页面处理
		if (MotionEvent.ACTION_DOWN == event.getAction()
				&& v.equals(tabHost.getCurrentTabView())) {
			Fragment currentFragment = getCurrentFragment();
			if (currentFragment != null
					&& currentFragment instanceof DataLoadListener) {
				((DataLoadListener) currentFragment).onTabReselected();
				return true;
			}
		}

		return false;
	}

	/**
	 * Maps an enum index to a tab position: XIANPIN selects tab 0 and PinTuanOrder selects tab 1;
	 * any other index does nothing.
	 */
	private class TabClickListener implements View.OnClickListener {
		private final int tabIndex;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			if (tabIndex == XianPinTab.XIANPIN.getIdx()) {
				tabHost.setCurrentTab(0);

			} else if (tabIndex == XianPinTab.PinTuanOrder.getIdx()) {
				tabHost.setCurrentTab(1);

			}
		}
	}

}
