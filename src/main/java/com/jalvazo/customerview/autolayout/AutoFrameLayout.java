package com.jalvazo.customerview.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvazo.customerview.autolayout.utils.AutoLayoutHelper;

/**
 * 屏幕适配的FrameLayout：子View在布局里以px写的尺寸按设计稿宽度换算（见AutoLayoutHelper）
 */
public class AutoFrameLayout extends FrameLayout {

	private final AutoLayoutHelper helper = new AutoLayoutHelper(this);

	public AutoFrameLayout(Context context) {
		super(context);
	}

	public AutoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!isInEditMode()) {
			helper.adjustChildren();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static class LayoutParams extends FrameLayout.LayoutParams implements AutoLayoutHelper.AutoLayoutParams {

		private AutoLayoutHelper.AutoLayoutInfo autoLayoutInfo;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			autoLayoutInfo = AutoLayoutHelper.getAutoLayoutInfo(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}

		@Override
		public AutoLayoutHelper.AutoLayoutInfo getAutoLayoutInfo() {
			return autoLayoutInfo;
		}
	}
}
