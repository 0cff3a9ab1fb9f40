package com.jalvazo.customerview.animation;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Fragment切换的滑动动画：按方向滑入/滑出自身的宽或高
 */
public class SlideAnimation extends TranslateAnimation {

	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;

	private SlideAnimation(float fromX, float toX, float fromY, float toY) {
		super(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
	}

	/**
	 * @param direction 移动方向：UP、DOWN、LEFT、RIGHT
	 * @param enter     true 滑入，false 滑出
	 * @param duration  时长(ms)
	 */
	public static SlideAnimation create(int direction, boolean enter, long duration) {
		SlideAnimation animation;
		switch (direction) {
			case UP:
				animation = enter ? new SlideAnimation(0, 0, 1, 0) : new SlideAnimation(0, 0, 0, -1);
				break;
			case DOWN:
				animation = enter ? new SlideAnimation(0, 0, -1, 0) : new SlideAnimation(0, 0, 0, 1);
				break;
			case LEFT:
				animation = enter ? new SlideAnimation(1, 0, 0, 0) : new SlideAnimation(0, -1, 0, 0);
				break;
			case RIGHT:
			default:
				animation = enter ? new SlideAnimation(-1, 0, 0, 0) : new SlideAnimation(0, 1, 0, 0);
				break;
		}
		animation.setDuration(duration);
		animation.setInterpolator(new DecelerateInterpolator());
		return animation;
	}
}
