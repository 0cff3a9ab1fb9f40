package com.jalvazo.customerview.overscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 越界回弹：View滚到头（或尾）后继续拖动时，View整体跟着手指平移（带阻尼），松手后弹回。
 */
public class OverScrollDecor implements View.OnTouchListener {

	/** 没有越界 */
	public static final int STATE_IDLE = 0;
	/** 在末端（底部/右端）越界拖动 */
	public static final int STATE_DRAG_END_SIDE = 1;
	/** 在起始端（顶部/左端）越界拖动 */
	public static final int STATE_DRAG_START_SIDE = 2;
	/** 松手后回弹中 */
	public static final int STATE_BOUNCE_BACK = 3;

	/** 阻尼：View移动的距离 = 手指移动的距离 / DRAG_RATIO */
	private static final float DRAG_RATIO = 3f;
	private static final int BOUNCE_BACK_DURATION = 300;

	private final View view;
	private final boolean horizontal;
	private OverScrollStateListener stateListener;
	private OverScrollUpdateListener updateListener;

	private int state = STATE_IDLE;
	private float lastPosition = Float.NaN;
	private float offset;
	private ValueAnimator bounceAnimator;

	OverScrollDecor(View view, boolean horizontal) {
		this.view = view;
		this.horizontal = horizontal;
		view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		view.setOnTouchListener(this);
	}

	public void setStateListener(OverScrollStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public void setUpdateListener(OverScrollUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 用屏幕坐标：View自身在平移，相对坐标会跟着变
		float position = horizontal ? event.getRawX() : event.getRawY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastPosition = position;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (Float.isNaN(lastPosition)) {
					lastPosition = position;
					return false;
				}
				float delta = position - lastPosition;
				lastPosition = position;
				if (state == STATE_IDLE || state == STATE_BOUNCE_BACK) {
					if (delta > 0 && !canScroll(-1)) {
						startDrag(STATE_DRAG_START_SIDE);
					} else if (delta < 0 && !canScroll(1)) {
						startDrag(STATE_DRAG_END_SIDE);
					} else {
						return false;
					}
				}
				float newOffset = offset + delta / DRAG_RATIO;
				if ((state == STATE_DRAG_START_SIDE && newOffset <= 0)
						|| (state == STATE_DRAG_END_SIDE && newOffset >= 0)) {
					// 拉回到了原位，交还给View自己滚动
					setOffset(0);
					changeState(STATE_IDLE);
					return false;
				}
				setOffset(newOffset);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastPosition = Float.NaN;
				if (state == STATE_DRAG_START_SIDE || state == STATE_DRAG_END_SIDE) {
					bounceBack();
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	private void startDrag(int newState) {
		if (bounceAnimator != null) {
			bounceAnimator.cancel();
		}
		changeState(newState);
	}

	private void bounceBack() {
		changeState(STATE_BOUNCE_BACK);
		bounceAnimator = ValueAnimator.ofFloat(offset, 0);
		bounceAnimator.setDuration(BOUNCE_BACK_DURATION);
		bounceAnimator.setInterpolator(new DecelerateInterpolator());
		bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		bounceAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!canceled) {
					changeState(STATE_IDLE);
				}
			}
		});
		bounceAnimator.start();
	}

	private void setOffset(float offset) {
		this.offset = offset;
		if (horizontal) {
			view.setTranslationX(offset);
		} else {
			view.setTranslationY(offset);
		}
		if (updateListener != null) {
			updateListener.onUpdate(this, state, offset);
		}
	}

	private void changeState(int newState) {
		if (newState == state) {
			return;
		}
		int oldState = state;
		state = newState;
		if (stateListener != null) {
			stateListener.onStateChange(this, oldState, newState);
		}
	}

	private boolean canScroll(int direction) {
		return horizontal ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
	}
}
