/*
 * A two-page swipeable screen: a shop-site page and a category page, under a tab indicator and an
 * underline indicator bound to the same ViewPager. onCreate runs its steps in a fixed order:
 * layout, title bar, view lookups, page setup, then the listener. init needs the views found by
 * initfindViewById. The page shown first comes from the SHOW_TYPE intent extra. A MainMonitor
 * registration finishes the screen when that monitor calls back.
 */
package com.fenlazo.market.activity.option;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperActivity;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.monitor.MainMonitor;
import com.fenlazo.market.presentation.view.adapter.MainViewPagerAdapter;
import com.fenlazo.market.presentation.view.widgets.indicator.TabPageIndicator;
import com.fenlazo.market.presentation.view.widgets.indicator.UnderlinePageIndicator;

public class OptionActivity extends SuperActivity {
    
	private ViewPager mOptionViewParent;

	private TabPageIndicator tabIndicator;
	
	private UnderlinePageIndicator underlineIndicator;
	
	private String[] mTebTitle;
	
	//---自定义View---
	private ClassifyContent mClassifyContent;
	
	private ShopSiteContent mShopSiteContent;
	
	/**
	 * Intent extra key whose value is a page index. Given the order of addView in init, 0 opens
	 * the shop-site page and 1 opens the category page.
	 */
	public static final String SHOW_TYPE = "show_type";
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initfindViewById, which looks up views inside this layout.
		setContentView(R.layout.option_layout);
		initTitleBar();
		initfindViewById();
		init();
		setListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected Activity getActivity() {
		return this;
	}
	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText(getString(R.string.shopping_options_title));
		superSeedActionTitle.setTextColor(Color.WHITE);
		superSeedActionBarBack.setBackgroundResource(R.drawable.public_back_btn_white);
		superSeedRelativeLayout.setBackgroundResource(R.drawable.main_action_bar_background);
	}
	@Override
	protected void initfindViewById() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator1);
		underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator2);
		mOptionViewParent = (ViewPager) findViewById(R.id.option_view_parent);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator1);
		underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator2);
	}
	@Override
	protected void setListener() {
		// Registered under this class's name. The callback finishes the activity whatever the
		// operation flag is.
		MainMonitor.getInstance().register(
				new MainMonitor.MainMonitorCallback() {

					@Override
					public void AppOperation(boolean operation) {
						getActivity().finish();
					}

				}, OptionActivity.class.getName());
	}
	@Override
	protected void init() {
		// Without the extra the default 1 selects the category page.
		int type = getIntent().getIntExtra(SHOW_TYPE, 1);
		
		// The first tab title is the stored site name, or empty when none is saved.
		String site_name = PreferencesUtils.loadPrefString(this, "site_name", "");
		// TextUtils.isEmpty also catches null, so the title array never holds null.
		site_name = TextUtils.isEmpty(site_name)? "":site_name;
		// The title order matches the page order below: the site name labels the shop-site page
		// and "全部" labels the category page.
		mTebTitle = new String[] {site_name, "全部"};
		//---init viewPager---
		MainViewPagerAdapter adapter = new MainViewPagerAdapter(mTebTitle);
		mClassifyContent = new ClassifyContent(R.layout.classify_content, this);
		mShopSiteContent = new ShopSiteContent(R.layout.shop_location_layout, this);
		
		// Add order fixes the page indexes: shop site is 0, category is 1.
		adapter.addView(mShopSiteContent);
		adapter.addView(mClassifyContent);
		mOptionViewParent.setAdapter(adapter);
		// The same index is applied to the pager and to both indicators so they start in
		// agreement.
		mOptionViewParent.setCurrentItem(type);
		
		tabIndicator.setViewPager(mOptionViewParent);
		tabIndicator.setOnPageChangeListener(new ClickTabListener());
		tabIndicator.setCurrentItem(type);
		
		underlineIndicator.setViewPager(mOptionViewParent);
		underlineIndicator.setCurrentItem(type);
		// With fading off, the underline stays drawn instead of fading out when paging stops.
		underlineIndicator.setFades(false);
        
	}
	/**
	 * Set on the tab indicator to receive page-change events. Each method only writes an empty log
	 * entry.
	 */
	private class ClickTabListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			Log.i("", "");
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Log.i("", "");
		}

		@Override
		public void onPageSelected(int arg0) {
			Log.i("", "");
		}
		
	}
}
