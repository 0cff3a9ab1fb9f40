/*
 * Hosts a flash-sale fragment and a remind fragment in one container and switches between them
 * with the header buttons and the back key. initData adds the flash-sale fragment as the first
 * page, passing it the killType found in the intent bundle. pageType, currentFragment and the two
 * index fields record which page is showing and are updated together in onClick, onKeyUp and
 * switchFragment. Two EventBus subscriptions made in initListeners let other code close this
 * screen or set its title, and onDestroy unregisters both.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.appbase.util.StatusBarUtil;
import com.fenlazo.market.fragment.GoodsRemindKillFragment;
import com.fenlazo.market.fragment.XianQiangFragment;
import com.fenlazo.market.presentation.navigation.Navigator;

import rx.Observable;
import rx.Observer;

public class FlashSaleFragmentActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private ImageView bookButton;
	private ImageView mindButton;
	private TextView titleText;

	/**
	 * Either "flashSale" or "killRemind"; both back paths branch on it.
	 */
	private String pageType = "flashSale";
	private XianQiangFragment flashSaleFragment;
	private GoodsRemindKillFragment remindFragment;
	/**
	 * The fragment now visible; switchFragment hides it before showing the next one.
	 */
	private Fragment currentFragment;
	private Observable<String> switchPageSubscription;
	private Observable<String> titleSubscription;

	/**
	 * 0 for the flash-sale page and 1 for the remind page; callers set targetIndex before calling
	 * switchFragment, which copies it here.
	 */
	private int currentIndex;
	private int targetIndex;

	public void switchFragment(Fragment fragment) {
		try {
			// Switching to the fragment already shown runs no transaction and only updates the
			// index.
			if (currentFragment != fragment) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// A fragment is added the first time it is shown and only hidden or shown
				// afterwards, so each keeps its views and state instead of being recreated.
				if (!fragment.isAdded()) {// 判断是否已被添加。
					// commitAllowingStateLoss lets the switch go through even after the activity
					// state was saved, at the cost of the change possibly being lost on restore.
					transaction.hide(currentFragment).add(R.id.rl_fragment_container2, fragment).commitAllowingStateLoss();
				} else {
					transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
				}
				currentFragment = fragment;
			}
			currentIndex = targetIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initParams() {
		hideTitleBar();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_flash_back);
		bookButton = (ImageView) findViewById(R.id.iv_flash_book);
		mindButton = (ImageView) findViewById(R.id.iv_flash_mind);
		titleText = (TextView) findViewById(R.id.tv_flash_title);

		// 设置黄色状态栏
		int color = getResources().getColor(R.color.soil_yellow);
		StatusBarUtil.setColor(getCurrentActivity(), color, 0);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		bookButton.setOnClickListener(this);
		mindButton.setOnClickListener(this);

		// Only the "switch_shopping_cart_page" payload closes this screen; other payloads on this
		// key are ignored.
		switchPageSubscription = EventBus.getInstance().register("switch_page_key", String.class);
		switchPageSubscription.subscribe(new Observer<String>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable arg0) {

			}

			@Override
			public void onNext(String arg0) {
				if ("switch_shopping_cart_page".equals(arg0)) {
					getCurrentActivity().finish();
				}
			}
		});
		titleSubscription = EventBus.getInstance().register("update_flash_sale_title_key", String.class);
		titleSubscription.subscribe(new Observer<String>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable arg0) {

			}

			@Override
			public void onNext(String arg0) {
				// The title comes from the event payload; every page switch clears it back to
				// empty.
				titleText.setText(arg0);
			}
		});
	}

	@Override
	protected void initData() {
		String killType = "";
		// killType stays empty unless the intent carries "intent_bundle"; getString may still give
		// null when that bundle lacks the key.
		if (getIntent()!=null&&getIntent().getBundleExtra("intent_bundle")!=null) {
			 killType = getIntent().getBundleExtra("intent_bundle").getString("killType");
		}
		flashSaleFragment = new XianQiangFragment();
		remindFragment = new GoodsRemindKillFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The fragment was just created, so this check passes and its arguments are set before it
		// is added.
		if (!flashSaleFragment.isAdded()) {// 判断是否已被添加。
			Bundle bundle = new Bundle();
			bundle.putSerializable("killType", killType);
			flashSaleFragment.setArguments(bundle);
		}
		transaction.add(R.id.rl_fragment_container2, flashSaleFragment);// 默认加载XianQiangFragment
		transaction.commitAllowingStateLoss();
		// Start state: flash-sale page shown, index 0.
		currentFragment = flashSaleFragment;
		pageType = "flashSale";
		currentIndex = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_flash_back:
			// Back on the flash-sale page leaves the screen; on the remind page it returns to
			// flash sale and restores the book and remind buttons hidden when the remind page
			// opened.
			if (pageType.equals("flashSale")) {// 秒杀页面-->主页面
				finish();
			} else if (pageType.equals("killRemind")) {// 秒杀提醒页面-->秒杀页面
				targetIndex = 0;
				if (flashSaleFragment == null) {
					flashSaleFragment = new XianQiangFragment();
				}
				pageType = "flashSale";
				this.titleText.setText("");
				mindButton.setVisibility(View.VISIBLE);
				bookButton.setVisibility(View.VISIBLE);
				switchFragment(flashSaleFragment);
			}
			break;
		case R.id.iv_flash_book:
			String URL = ApiUrls.FLASH_SALE_BOOK_URL;
			Navigator.toWebView(getCurrentActivity(), URL, "", false);
			break;
		case R.id.iv_flash_mind:
			// Opening the remind page hides the book and remind buttons; both back paths show them
			// again.
			targetIndex = 1;
			pageType = "killRemind";
			if (remindFragment == null) {
				remindFragment = new GoodsRemindKillFragment();
			}
			switchFragment(remindFragment);
			mindButton.setVisibility(View.GONE);
			bookButton.setVisibility(View.GONE);
			this.titleText.setText("");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashsale_fragment_layout);
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (switchPageSubscription != null) {
			// Unregisters with the same keys and observables used in initListeners.
			EventBus.getInstance().unregister("switch_page_key", switchPageSubscription);
		}
		if (titleSubscription != null) {
			EventBus.getInstance().unregister("update_flash_sale_title_key", titleSubscription);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击的是返回键
			// With no current fragment the back key simply closes the screen; otherwise it follows
			// the same rules as the header back button.
			if (currentFragment != null) {
				if (pageType.equals("flashSale")) {// 秒杀页面-->主页面
					finish();
				} else if (pageType.equals("killRemind")) {// 秒杀提醒页面-->秒杀页面
					targetIndex = 0;
					if (flashSaleFragment == null) {
						flashSaleFragment = new XianQiangFragment();
					}
					pageType = "flashSale";
					this.titleText.setText("");
					mindButton.setVisibility(View.VISIBLE);
					bookButton.setVisibility(View.VISIBLE);
					switchFragment(flashSaleFragment);
				}
			} else {
				finish();
			}
		}
		// Returns false for every key, including back after handling it.
		return false;
	}
}
