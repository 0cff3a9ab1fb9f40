/*
 * Shows the user's coupons in three tabs (unused, used, expired) through a ViewPager bound to a
 * SlidingTabLayout. On creation, and on each "REFRESHMYCOUPON" bus event, it posts the stored user
 * id and token to the coupon-count endpoint. A successful reply clears the fragment factory cache
 * and rebuilds the pager, with the unused count in the first tab's title. A CouponMonitor listener
 * reloads only the first-tab fragment, which the adapter records in couponFragment when it creates
 * that page. onDestroy removes both listeners and clears the cache again.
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
import android.view.View;
import android.widget.LinearLayout;

import com.jalvazo.customerview.flycotablayout.SlidingTabLayout;
import com.jalvazo.customerview.rxbus.RxBus;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.fragment.CouponFragmentFactory;
import com.fenlazo.market.fragment.FragmentCoupon;
import com.fenlazo.market.presentation.entity.CouponEntity;
import com.fenlazo.market.presentation.entity.CouponNumEntity;
import com.fenlazo.market.presentation.monitor.CouponMonitor;
import com.fenlazo.market.presentation.navigation.RequestUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned by onMessage before the adapter is created; getCount and getPageTitle read it, so
	 * no adapter may exist before it is set.
	 */
	private String[] tabTitles;

	private ViewPager viewPager;
	private LinearLayout ruleLayout;
	private CouponPagerAdapter pagerAdapter;

	// 选项卡控件
	private SlidingTabLayout tabLayout;
	// 更新优惠券列表事件
	private Observable<Object> refreshSubscription;
	// 未使用的优惠券列表
	private FragmentCoupon couponFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon_layout);

		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void initParams() {
		// 设置电池栏颜色
		setDefaultStatusBar();
		// 设置标题
		setCenterTitle("");
		setRightTextVisible(true);
		setRightText("");
		getRightClickLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestUtils.openCouponTitleAction(getCurrentActivity());

			}
		});

	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_goods_header_tab);
		tabLayout = (SlidingTabLayout) findViewById(R.id.coupon_mAbSlidingTabView);
		ruleLayout = (LinearLayout) findViewById(R.id.ll_coupon_rule);
	}

	@Override
	protected void initListeners() {
		ruleLayout.setOnClickListener(this);
		// 注册一个监听对象
		CouponMonitor.getInstance().register(new CouponMonitor.CouponListener() {
			// 有数据的更新
			@Override
			public void onUpdate(CouponEntity entity) {
				// Stays null until the adapter has built page 0, so an update that arrives before
				// the first successful count load is ignored.
				if (couponFragment != null)
					couponFragment.reload();

			}
		}, MyCouponActivity.class.getName());
		//更新优惠券列表事件
		refreshSubscription=RxBus.getInstance().register("REFRESHMYCOUPON", Object.class);
		// Each event is moved to the main thread, then re-runs the whole count request and pager
		// rebuild.
		refreshSubscription.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
			@Override
			public void call(Object s) {
				initData();
			}
		});





	}

	@Override
	protected void initData() {
		loadCouponCount();
	}

	/**
	 * 加载优惠券数量
	 */
	public void loadCouponCount() {
		// Both values come from preferences with no default passed, unlike the VIP page, which
		// falls back to "0".
		String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID");
		String userToken = PreferenceUtil.getString(getCurrentActivity(), "USER_TOKEN");
		AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
				.buildCouponNumParams(userId, userToken);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
				ApiUrls.COUPON_NUM_URL, params, CouponNumEntity.class,
				new IHttpResponseCallBack() {

					@Override
					public void SucceedParseBean(Object result) {
						handleCouponNum((CouponNumEntity) result);
					}

					@Override
					public void StartToParse() {

					}

					@Override
					public void FailedParseBean(String m) {
						// A failure switches to the network-error state; each failure sets a new
						// retry listener that repeats this same request.
						showNetworkError();
						getRetryButton().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										loadCouponCount();
									}
								});
					}

					@Override
					public void EndToParse() {

					}
				});
	}

	/**
	 * 解析优惠券数据
	 *
	 * @param entity
	 */
	protected void handleCouponNum(CouponNumEntity entity) {
		if (entity != null) {
			// 加载完毕
			if (entity.getStatus().getCode() == 0) {
				if (entity.getData() != null) {
					// Cleared just before onMessage creates a new adapter, whose getItem then asks
					// the factory for the pages again.
					CouponFragmentFactory.clearCache();
					onMessage(entity.getData().getC());
				}

			} else if (entity.getStatus().getCode() == 1) {
				showNoData(entity.getStatus().getMessage());
			}

		}
	}

	private void onMessage(String num) {
		// A null or empty count uses the resource titles; a count of "3" gives "未使用(3)", "已使用",
		// "已过期".
		if (TextUtils.isEmpty(num)) {
			tabTitles = getResources().getStringArray(R.array.tab_coupon_names);
		} else {
			tabTitles = new String[] { "未使用(" + num + ")", "已使用", "已过期" };
		}

		pagerAdapter = new CouponPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// One page on each side of the current one is kept alive.
		viewPager.setOffscreenPageLimit(1);// 相邻缓存页
		tabLayout.setViewPager(viewPager);
		// 重新选中当前项
		tabLayout.setCurrentTab(tabLayout.getCurrentTab());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_coupon_rule:
			RequestUtils.openWebPage(getCurrentActivity(), "", "", false);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Left empty, so this persistable variant saves nothing.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 注销监听对象
		CouponMonitor.getInstance().unregister(MyCouponActivity.class.getName());
		//清楚系统缓存
		CouponFragmentFactory.clearCache();
		//取消优惠券列表数据更新
		RxBus.getInstance().unregister("REFRESHMYCOUPON",refreshSubscription);
		super.onDestroy();
	}

	/**
	 * Inner class, so it reads the activity's tabTitles for its count and titles and writes
	 * couponFragment.
	 */
	class CouponPagerAdapter extends FragmentPagerAdapter {

		private Context context;

		public CouponPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			this.context = context;
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Page 0 is also kept in couponFragment so the CouponMonitor listener can reload it.
			if (position == 0) {
				// 获取可用优惠券列表
				couponFragment = CouponFragmentFactory.getFragment(position);
				return couponFragment;
			} else {
				// 获取已使用和已过期优惠券列表
				return CouponFragmentFactory.getFragment(position);
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

}
