package com.fenlazo.market.appbase.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.adapter.AbFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动标签页:上面一排标签,下面是Fragment的ViewPager,标签和页面联动
 */
public class AbSlidingTabView extends LinearLayout {

	private final Context context;
	private final HorizontalScrollView horizontalScrollView;
	private final LinearLayout tabLayout;
	private final ViewPager viewPager;
	private final AbFragmentPagerAdapter pagerAdapter;
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private final List<String> titles = new ArrayList<String>();

	private int tabBackgroundRes = -1;
	private int tabTextSize = 30;
	private int tabTextColor = Color.BLACK;
	private int tabSelectColor = Color.BLACK;
	private int currentItem;

	public AbSlidingTabView(Context context) {
		this(context, null);
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		horizontalScrollView = new HorizontalScrollView(context);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		horizontalScrollView.setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		horizontalScrollView.addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(horizontalScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		viewPager = new ViewPager(context);
		viewPager.setId(R.id.id_ab);
		pagerAdapter = new AbFragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentItem(position);
			}
		});
		viewPager.setOffscreenPageLimit(3);
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 添加一个标签和它的页面
	 */
	public void a(String title, Fragment fragment) {
		titles.add(title);
		fragments.add(fragment);
		pagerAdapter.notifyDataSetChanged();
		rebuildTabs();
	}

	/**
	 * 隐藏标签栏(只有一个页面时)
	 */
	public void b() {
		horizontalScrollView.setVisibility(View.GONE);
	}

	/**
	 * 显示标签栏
	 */
	public void c() {
		horizontalScrollView.setVisibility(View.VISIBLE);
	}

	private void rebuildTabs() {
		tabLayout.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			AbTabItemView tabItemView = new AbTabItemView(context);
			if (tabBackgroundRes != -1) {
				tabItemView.setTabBackgroundResource(tabBackgroundRes);
			}
			tabItemView.setTabTextColor(tabTextColor);
			tabItemView.setTabTextSize(tabTextSize);
			tabItemView.init(i, titles.get(i));
			tabItemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(((AbTabItemView) v).getIndex());
				}
			});
			tabLayout.addView(tabItemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		}
		setCurrentItem(Math.min(currentItem, Math.max(0, titles.size() - 1)));
	}

	private void setCurrentItem(int item) {
		currentItem = item;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			AbTabItemView child = (AbTabItemView) tabLayout.getChildAt(i);
			child.setSelected(i == item);
			child.setTabTextColor(i == item ? tabSelectColor : tabTextColor);
		}
		final View tabView = tabLayout.getChildAt(item);
		if (tabView != null) {
			post(new Runnable() {
				@Override
				public void run() {
					horizontalScrollView.smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
				}
			});
		}
	}

	/**
	 * 选中标签的文字颜色
	 */
	public void setTabSelectColor(int color) {
		this.tabSelectColor = color;
	}

	/**
	 * 标签文字颜色
	 */
	public void setTabTextColor(int color) {
		this.tabTextColor = color;
	}

	/**
	 * 标签背景
	 */
	public void setTabBackgroundResource(int resId) {
		this.tabBackgroundRes = resId;
	}

	/**
	 * 标签栏背景
	 */
	public void setTabLayoutBackgroundResource(int resId) {
		tabLayout.setBackgroundResource(resId);
	}
}
