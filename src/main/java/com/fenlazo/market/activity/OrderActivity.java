package com.fenlazo.market.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalvazo.customerview.flycotablayout.SlidingTabLayout;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：全部、待付款、待提货、已完成、退款五个标签，标签序号即订单类型。
 * Intent参数 tag 为要显示的标签，no_pay_count / no_pick_count 为待付款、待提货的数量。
 */
public class OrderActivity extends BaseActivity {

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private List<Fragment> fragments;
	private List<String> titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("我的订单");
	}

	@Override
	protected void initViews() {
		tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_order);
		tabLayout.setTabSpaceEqual(true);
		viewPager = (ViewPager) findViewById(R.id.vp_order);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		titles = new ArrayList<>();
		titles.add("全部");
		titles.add(withCount("待付款", getIntent().getStringExtra("no_pay_count")));
		titles.add(withCount("待提货", getIntent().getStringExtra("no_pick_count")));
		titles.add("已完成");
		titles.add("退款");

		fragments = new ArrayList<>();
		for (int orderType = 0; orderType < titles.size(); orderType++) {
			fragments.add(OrderFragment.newInstance(orderType));
		}

		viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
		viewPager.setOffscreenPageLimit(1);
		tabLayout.setViewPager(viewPager);

		String tag = getIntent().getStringExtra("tag");
		int tab = StringUtil.isNumeric(tag) ? Integer.valueOf(tag) : 0;
		tabLayout.setCurrentTab(tab < titles.size() ? tab : 0);
	}

	/**
	 * 标签标题，数量大于0时带上数量
	 */
	private String withCount(String title, String count) {
		if (StringUtil.isNumeric(count) && Integer.valueOf(count) > 0) {
			return title + "(" + count + ")";
		}
		return title;
	}

	// 订单标签页的适配器
	private class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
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
			return titles.get(position);
		}
	}
}
