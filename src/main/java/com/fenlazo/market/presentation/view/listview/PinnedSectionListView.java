package com.fenlazo.market.presentation.view.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分组头固定在顶部、可下拉刷新的列表,下拉时带动 {@link RotateLayout} 转动
 */
public class PinnedSectionListView extends XPinnedSectionListView {

	private RotateLayout rotateLayout;

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置下拉时转动的视图
	 */
	public void setRotateLayout(RotateLayout rotateLayout) {
		this.rotateLayout = rotateLayout;
	}

	@Override
	protected void onPullChanged(float fraction) {
		if (rotateLayout != null) {
			if (isRefreshing()) {
				rotateLayout.startRotate();
			} else {
				rotateLayout.setPullFraction(fraction);
			}
		}
	}

	/**
	 * 数据刷新完成
	 */
	@Override
	public void onCompleteRefresh() {
		super.onCompleteRefresh();
		if (rotateLayout != null) {
			rotateLayout.stopRotate();
		}
	}
}
