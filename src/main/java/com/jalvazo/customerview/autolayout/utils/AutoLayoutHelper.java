package com.jalvazo.customerview.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 屏幕适配：布局里以 px 为单位写的尺寸按设计稿宽度(720px)换算成当前屏幕的像素。
 * 以 dp/sp 等单位写的尺寸保持不变。
 */
public class AutoLayoutHelper {

	/** 设计稿宽度 */
	public static final int DESIGN_WIDTH = 720;

	private static final int[] ATTRS;

	static {
		ATTRS = new int[]{
				android.R.attr.textSize,
				android.R.attr.padding,
				android.R.attr.paddingLeft,
				android.R.attr.paddingTop,
				android.R.attr.paddingRight,
				android.R.attr.paddingBottom,
				android.R.attr.layout_width,
				android.R.attr.layout_height,
				android.R.attr.layout_margin,
				android.R.attr.layout_marginLeft,
				android.R.attr.layout_marginTop,
				android.R.attr.layout_marginRight,
				android.R.attr.layout_marginBottom};
		// obtainStyledAttributes 要求属性id升序
		Arrays.sort(ATTRS);
	}

	private final ViewGroup host;

	public AutoLayoutHelper(ViewGroup host) {
		this.host = host;
	}

	/**
	 * 带有适配信息的LayoutParams
	 */
	public interface AutoLayoutParams {
		AutoLayoutInfo getAutoLayoutInfo();
	}

	/**
	 * 一个子View在布局里以px写的尺寸(设计稿上的值)，没有以px写的为 -1
	 */
	public static class AutoLayoutInfo {
		float textSize = -1;
		float width = -1, height = -1;
		float marginLeft = -1, marginTop = -1, marginRight = -1, marginBottom = -1;
		float paddingLeft = -1, paddingTop = -1, paddingRight = -1, paddingBottom = -1;

		boolean isEmpty() {
			return textSize < 0 && width < 0 && height < 0 && marginLeft < 0 && marginTop < 0 && marginRight < 0
					&& marginBottom < 0 && paddingLeft < 0 && paddingTop < 0 && paddingRight < 0 && paddingBottom < 0;
		}

		/** 把换算后的尺寸设置到view上 */
		void fillAttrs(View view, ViewGroup.LayoutParams params) {
			if (width >= 0) {
				params.width = scale(view.getContext(), width);
			}
			if (height >= 0) {
				params.height = scale(view.getContext(), height);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
				if (marginLeft >= 0) {
					mp.leftMargin = scale(view.getContext(), marginLeft);
				}
				if (marginTop >= 0) {
					mp.topMargin = scale(view.getContext(), marginTop);
				}
				if (marginRight >= 0) {
					mp.rightMargin = scale(view.getContext(), marginRight);
				}
				if (marginBottom >= 0) {
					mp.bottomMargin = scale(view.getContext(), marginBottom);
				}
			}
			if (paddingLeft >= 0 || paddingTop >= 0 || paddingRight >= 0 || paddingBottom >= 0) {
				view.setPadding(
						paddingLeft >= 0 ? scale(view.getContext(), paddingLeft) : view.getPaddingLeft(),
						paddingTop >= 0 ? scale(view.getContext(), paddingTop) : view.getPaddingTop(),
						paddingRight >= 0 ? scale(view.getContext(), paddingRight) : view.getPaddingRight(),
						paddingBottom >= 0 ? scale(view.getContext(), paddingBottom) : view.getPaddingBottom());
			}
			if (textSize >= 0 && view instanceof TextView) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(view.getContext(), textSize));
			}
		}
	}

	/**
	 * 从子View的布局属性中读出以px为单位的尺寸
	 */
	public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
		AutoLayoutInfo info = new AutoLayoutInfo();
		if (attrs == null) {
			return info;
		}
		TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
		info.textSize = pxValue(array, android.R.attr.textSize);
		float padding = pxValue(array, android.R.attr.padding);
		info.paddingLeft = padding >= 0 ? padding : pxValue(array, android.R.attr.paddingLeft);
		info.paddingTop = padding >= 0 ? padding : pxValue(array, android.R.attr.paddingTop);
		info.paddingRight = padding >= 0 ? padding : pxValue(array, android.R.attr.paddingRight);
		info.paddingBottom = padding >= 0 ? padding : pxValue(array, android.R.attr.paddingBottom);
		info.width = pxValue(array, android.R.attr.layout_width);
		info.height = pxValue(array, android.R.attr.layout_height);
		float margin = pxValue(array, android.R.attr.layout_margin);
		info.marginLeft = margin >= 0 ? margin : pxValue(array, android.R.attr.layout_marginLeft);
		info.marginTop = margin >= 0 ? margin : pxValue(array, android.R.attr.layout_marginTop);
		info.marginRight = margin >= 0 ? margin : pxValue(array, android.R.attr.layout_marginRight);
		info.marginBottom = margin >= 0 ? margin : pxValue(array, android.R.attr.layout_marginBottom);
		array.recycle();
		return info;
	}

	private static float pxValue(TypedArray array, int attr) {
		TypedValue value = array.peekValue(Arrays.binarySearch(ATTRS, attr));
		if (value == null || value.type != TypedValue.TYPE_DIMENSION) {
			return -1;
		}
		int unit = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
		if (unit != TypedValue.COMPLEX_UNIT_PX) {
			return -1;
		}
		return TypedValue.complexToFloat(value.data);
	}

	/**
	 * 设计稿上的px换算成屏幕像素
	 */
	public static int scale(Context context, float designPx) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int baseWidth = Math.min(screenWidth, screenHeight);
		int result = Math.round(designPx * baseWidth / DESIGN_WIDTH);
		if (designPx > 0 && result == 0) {
			result = 1;
		}
		return result;
	}

	/**
	 * 在onMeasure之前调用：换算host所有子View以px写的尺寸
	 */
	public void adjustChildren() {
		for (int i = 0; i < host.getChildCount(); i++) {
			View child = host.getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof AutoLayoutParams) {
				AutoLayoutInfo info = ((AutoLayoutParams) params).getAutoLayoutInfo();
				if (info != null && !info.isEmpty()) {
					info.fillAttrs(child, params);
				}
			}
		}
	}

	/**
	 * 立即换算view及其所有子孙View中以px写的尺寸（用于还没有放进适配布局的View，如RecyclerView的item）
	 */
	public static void scaleView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof AutoLayoutParams) {
			AutoLayoutInfo info = ((AutoLayoutParams) params).getAutoLayoutInfo();
			if (info != null && !info.isEmpty()) {
				info.fillAttrs(view, params);
				view.setLayoutParams(params);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i));
			}
		}
	}
}
