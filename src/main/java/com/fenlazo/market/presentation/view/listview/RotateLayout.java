package com.fenlazo.market.presentation.view.listview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * 下拉刷新指示:下拉时随下拉距离转动,刷新中持续旋转
 */
public class RotateLayout extends FrameLayout {

	private ObjectAnimator rotateAnimator;

	public RotateLayout(Context context) {
		super(context);
	}

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 随下拉距离转动
	 *
	 * @param fraction 下拉高度/刷新所需高度
	 */
	public void setPullFraction(float fraction) {
		if (rotateAnimator == null) {
			setRotation(360 * fraction);
		}
	}

	/**
	 * 开始持续旋转
	 */
	public void startRotate() {
		if (rotateAnimator != null) {
			return;
		}
		rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() + 360);
		rotateAnimator.setDuration(800);
		rotateAnimator.setInterpolator(new LinearInterpolator());
		rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotateAnimator.start();
	}

	/**
	 * 停止旋转
	 */
	public void stopRotate() {
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
			rotateAnimator = null;
		}
		setRotation(0);
	}
}
