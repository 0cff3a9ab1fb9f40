/*
 * Builds the balance-detail screen as a two-page sliding tab view: spending details backed by
 * FragmentMyBalance and exchange records backed by FragmentMyConvert. onCreate runs initParams,
 * initViews, initListeners and initData in order; initViews styles the tab view and initData then
 * adds the pages.
 */
package com.fenlazo.market.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.view.sliding.AbSlidingForCouponTabView;
import com.fenlazo.market.fragment.FragmentMyBalance;
import com.fenlazo.market.fragment.FragmentMyConvert;

/**
 * @ClassName: MyBalanceActivity
 * @Function: 我的余额
 */
public class MyBalanceActivity extends BaseActivity {

	/**
	 * Only holds the title of the page being added; after initData it holds the last title.
	 */
	private String tabTitle;
	private AbSlidingForCouponTabView tabView;

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("余额明细");
	}

	@Override
	protected void initViews() {
		// Tab colours and backgrounds are set here, before initData adds any pages.
		tabView = (AbSlidingForCouponTabView) findViewById(R.id.coupon_mAbSlidingTabView);
		// 设置文字颜色
		tabView.setTabTextColor(Color.BLACK);
		// 选中时的文字颜色
		tabView.setTabSelectColor(Color.rgb(255, 192, 0));
		// 设置页签背景
		tabView.setTabBackgroundResource(R.drawable.tab_coupon_bg);
		// 设置页签的背景图片
		tabView.setTabLayoutBackgroundResource(R.drawable.sliding_top_white);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		// The tab strip is made visible before the pages are added.
		tabView.showTabLayout();
		// The loop runs for indices 0 and 1 only and adds pages in that order, so spending details
		// is the first tab and exchange records the second.
		for (int i = 0; i < 2; i++) {
			if (i == 0) {	 //消费明细
				tabTitle = "消费明细";
				FragmentMyBalance balance = new FragmentMyBalance();
				tabView.addPage(tabTitle, balance);
			} else if (i == 1) {	//兑换记录
				tabTitle = "兑换记录";
				FragmentMyConvert convert = new FragmentMyConvert();
				tabView.addPage(tabTitle, convert);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_layout);

		initParams();
		initViews();
		initListeners();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// Only delegates to the base class; the fragments belong to the tab view.
		super.onDestroy();
	}
}
