package com.jalvazo.customerview.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalvazo.customerview.autolayout.utils.AutoLayoutHelper;

/**
 * 屏幕适配的RelativeLayout：子View在布局里以px写的尺寸按设计稿宽度换算（见AutoLayoutHelper）
 */
public class AutoRelativeLayout extends RelativeLayout {

	private final AutoLayoutHelper helper = new AutoLayoutHelper(this);

	public AutoRelativeLayout(Context context) {
		super(context);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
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

	public static class LayoutParams extends RelativeLayout.LayoutParams implements AutoLayoutHelper.AutoLayoutParams {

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
