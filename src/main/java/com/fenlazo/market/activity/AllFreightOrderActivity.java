/*
 * Shows two order lists, a plain one and a group-buy one, as tabs over a ViewPager. initViews
 * binds the tab bar and pager, and initData builds the matching fragment and title lists in the
 * same order, so index i of each refers to one tab. The pager adapter reads both lists from the
 * activity, and the tab bar is then linked to the pager and opened on the first tab.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalvazo.customerview.flycotablayout.SlidingTabLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.fragment.AllFreightOrderFragment;
import com.fenlazo.market.fragment.AllFreightPinTuanOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国送订单，分普通和聚给利两个标签
 */
public class AllFreightOrderActivity extends BaseActivity {

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private List<Fragment> fragments;
	private List<String> titles;

	private AllFreightOrderFragment orderFragment;
	private AllFreightPinTuanOrderFragment pinTuanOrderFragment;

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("我的全国送");

	}

	@Override
	protected void initViews() {

		tabLayout = (SlidingTabLayout) findViewById(R.id.slding_tab_all_freight_order);
		// Gives every tab the same width across the bar.
		tabLayout.setTabSpaceEqual(true);
		viewPager = (ViewPager) findViewById(R.id.vp_all_freight_order);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		fragments = new ArrayList<>();
		titles = new ArrayList<>();

		titles.add("普通");
		titles.add("聚给利");

		orderFragment = new AllFreightOrderFragment();
		pinTuanOrderFragment = new AllFreightPinTuanOrderFragment();

		fragments.add(orderFragment);
		fragments.add(pinTuanOrderFragment);

		// The adapter reads the fragments and titles fields, so both lists must be filled before
		// it is set.
		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
		// With only two pages, a limit of one keeps both fragments alive while switching.
		viewPager.setOffscreenPageLimit(1);
		// The tab bar takes its titles from the adapter's getPageTitle once it is linked to the
		// pager.
		tabLayout.setViewPager(viewPager);
		tabLayout.setCurrentTab(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_freight_order);

		initParams();
		initViews();
		initListeners();
		initData();
	}

	/**
	 * Only the persistable overload is overridden here, and its empty body skips the superclass
	 * call.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
	}

	// 订单标签页的适配器
	private class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm){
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
			// Concatenating with "" turns the title into a String, so a null entry would show as
			// "null".
			return "" + titles.get(position);
		}
	}
}
