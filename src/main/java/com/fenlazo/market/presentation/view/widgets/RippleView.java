package com.fenlazo.market.presentation.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从点击处扩散一圈水波纹,水波纹结束后回调 {@link OnRippleCompleteListener}
 */
public class RippleView extends RelativeLayout {

	private static final int RIPPLE_DURATION = 200;

	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rippleX;
	private float rippleY;
	private float rippleRadius;
	private boolean animationRunning = false;
	private OnRippleCompleteListener onCompletionListener;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
		ripplePaint.setColor(Color.WHITE);
		ripplePaint.setAlpha(90);
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		this.onCompletionListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 子控件区域内的点击也由水波纹处理
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			rippleX = event.getX();
			rippleY = event.getY();
			startRipple();
			return true;
		}
		return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		rippleX = getWidth() / 2f;
		rippleY = getHeight() / 2f;
		startRipple();
		return true;
	}

	private void startRipple() {
		if (animationRunning) {
			return;
		}
		animationRunning = true;
		float maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX),
				Math.max(rippleY, getHeight() - rippleY));
		ValueAnimator animator = ValueAnimator.ofFloat(0, maxRadius);
		animator.setDuration(RIPPLE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rippleRadius = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animationRunning = false;
				rippleRadius = 0;
				invalidate();
				if (onCompletionListener != null) {
					onCompletionListener.onComplete(RippleView.this);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (animationRunning) {
			canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
		}
	}

	/**
	 * 水波纹结束回调
	 * <p>
	 * 新代码实现 onComplete,旧代码(MainFragment2)实现 onRippleComplete,两者都会被回调到
	 */
	public interface OnRippleCompleteListener {
		default void onComplete(RippleView rippleView) {
			onRippleComplete(rippleView);
		}

		default void onRippleComplete(RippleView rippleView) {
		}
	}
}
