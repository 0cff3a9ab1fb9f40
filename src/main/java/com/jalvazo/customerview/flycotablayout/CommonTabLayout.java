package com.jalvazo.customerview.flycotablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.ArrayList;

/**
 * 不依赖ViewPager的标签栏：标签由setTabData给出（标题 + 选中/未选中图标），平分宽度；
 * 点击标签选中它并回调 OnTabSelectListener.onTabSelect(位置)，再次点击当前标签回调 OnTabSelectListener.onTabReselect(位置)。
 */
public class CommonTabLayout extends LinearLayout {

	private static final int COLOR_SELECTED = 0xffff602c;
	private static final int COLOR_UNSELECTED = 0xff666666;

	private final ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int currentTab;
	private OnTabSelectListener listener;

	public CommonTabLayout(Context context) {
		this(context, null);
	}

	public CommonTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorPaint.setColor(COLOR_SELECTED);
	}

	public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
		this.tabEntitys.clear();
		this.tabEntitys.addAll(tabEntitys);
		removeAllViews();
		for (int i = 0; i < tabEntitys.size(); i++) {
			LinearLayout tab = new LinearLayout(getContext());
			tab.setOrientation(VERTICAL);
			tab.setGravity(Gravity.CENTER);
			ImageView icon = new ImageView(getContext());
			tab.addView(icon, new LayoutParams(dp(23), dp(23)));
			TextView title = new TextView(getContext());
			title.setText(tabEntitys.get(i).getTabTitle());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			title.setGravity(Gravity.CENTER);
			title.setSingleLine(true);
			tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentTab != position) {
						setCurrentTab(position);
						if (listener != null) {
							listener.onTabSelect(position);
						}
					} else if (listener != null) {
						listener.onTabReselect(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		if (currentTab >= tabEntitys.size()) {
			currentTab = 0;
		}
		updateTabSelection();
	}

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
		updateTabSelection();
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	private void updateTabSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			LinearLayout tab = (LinearLayout) getChildAt(i);
			boolean selected = i == currentTab;
			CustomTabEntity entity = tabEntitys.get(i);
			ImageView icon = (ImageView) tab.getChildAt(0);
			icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
			TextView title = (TextView) tab.getChildAt(1);
			title.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
			tab.setSelected(selected);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = getChildAt(currentTab);
		if (tab != null) {
			int indicatorHeight = dp(2);
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
