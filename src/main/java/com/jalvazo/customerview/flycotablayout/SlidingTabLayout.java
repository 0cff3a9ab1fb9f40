package com.jalvazo.customerview.flycotablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager联动的滑动标签栏：每页一个标签（标题取自PagerAdapter.getPageTitle），
 * 点击标签切换页面，翻页时选中对应标签，下划线指示器随翻页滑动。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xffff602c;
	private static final int COLOR_UNSELECTED = 0xff666666;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int tabCount;
	private int currentTab;
	/** 指示器所在位置：scrollPosition + scrollOffset */
	private int scrollPosition;
	private float scrollOffset;
	private boolean tabSpaceEqual;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		setClipChildren(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(COLOR_SELECTED);
	}

	/** 关联ViewPager，按它的页面生成标签 */
	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(dp(15), 0, dp(15), 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager.getCurrentItem() != position) {
						viewPager.setCurrentItem(position);
					}
				}
			});
			tabsContainer.addView(tab, tabLayoutParams());
		}
		currentTab = viewPager.getCurrentItem();
		scrollPosition = currentTab;
		scrollOffset = 0;
		updateTabSelection();
	}

	private LinearLayout.LayoutParams tabLayoutParams() {
		return tabSpaceEqual
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	/** 所有标签是否平分宽度 */
	public void setTabSpaceEqual(boolean tabSpaceEqual) {
		this.tabSpaceEqual = tabSpaceEqual;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
		}
	}

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
		if (viewPager != null) {
			viewPager.setCurrentItem(currentTab);
		}
		updateTabSelection();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public int getTabCount() {
		return tabCount;
	}

	public TextView getTitleView(int tab) {
		return (TextView) tabsContainer.getChildAt(tab);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollPosition = position;
		scrollOffset = positionOffset;
		scrollToCurrentTab();
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentTab = position;
		updateTabSelection();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void updateTabSelection() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == currentTab);
			tab.setTextColor(i == currentTab ? COLOR_SELECTED : COLOR_UNSELECTED);
		}
		invalidate();
	}

	/** 让指示器所在的标签滑到可见位置（居中） */
	private void scrollToCurrentTab() {
		View tab = tabsContainer.getChildAt(scrollPosition);
		if (tab == null) {
			return;
		}
		int offset = (int) (scrollOffset * tab.getWidth());
		int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
		scrollTo(Math.max(0, newScrollX), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(scrollPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(scrollPosition + 1);
		if (scrollOffset > 0 && next != null) {
			left += scrollOffset * (next.getLeft() - left);
			right += scrollOffset * (next.getRight() - right);
		}
		int indicatorHeight = dp(2);
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
