package com.fenlazo.market.presentation.view.risenumber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字从0滚动增长到目标值的TextView
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

	private static final int TYPE_INT = 1;
	private static final int TYPE_FLOAT = 2;

	private float number;// 目标数字
	private int numberType = TYPE_INT;
	private long duration = 1500;
	private EndListener endListener;
	private final DecimalFormat floatFormat = new DecimalFormat("##0.00");

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public RiseNumberTextView withNumber(int number) {
		this.number = number;
		this.numberType = TYPE_INT;
		return this;
	}

	@Override
	public RiseNumberTextView withNumber(float number) {
		this.number = number;
		this.numberType = TYPE_FLOAT;
		return this;
	}

	@Override
	public RiseNumberTextView withNumber(long number) {
		this.number = number;
		this.numberType = TYPE_INT;
		return this;
	}

	@Override
	public RiseNumberTextView setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	@Override
	public void setOnEnd(EndListener callback) {
		this.endListener = callback;
	}

	@Override
	public void start() {
		ValueAnimator animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				showNumber((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				showNumber(number);
				if (endListener != null) {
					endListener.onEndFinish();
				}
			}
		});
		animator.start();
	}

	private void showNumber(float value) {
		if (numberType == TYPE_INT) {
			setText(String.valueOf((long) value));
		} else {
			setText(floatFormat.format(value));
		}
	}

	/**
	 * 数字滚动结束回调
	 */
	public interface EndListener {
		void onEndFinish();
	}
}
