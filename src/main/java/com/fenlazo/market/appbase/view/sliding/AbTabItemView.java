package com.fenlazo.market.appbase.view.sliding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 滑动标签栏中的一个标签
 */
public class AbTabItemView extends LinearLayout {

	private int index;// 标签位置
	private final TextView textView;

	public AbTabItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 初始化位置和标题
	 */
	public void init(int index, String text) {
		this.index = index;
		textView.setText(text);
	}

	public int getIndex() {
		return index;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTabTextColor(int color) {
		textView.setTextColor(color);
	}

	/**
	 * 设置文字大小(像素)
	 */
	public void setTabTextSize(int size) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTabBackgroundResource(int resId) {
		setBackgroundResource(resId);
	}

	public void setTabCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (left != null) {
			left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		}
		if (top != null) {
			top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
		}
		if (right != null) {
			right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
		}
		if (bottom != null) {
			bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
		}
		textView.setCompoundDrawables(left, top, right, bottom);
	}
}
