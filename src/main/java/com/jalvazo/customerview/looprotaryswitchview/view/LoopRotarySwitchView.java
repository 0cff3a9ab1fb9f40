package com.jalvazo.customerview.looprotaryswitchview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.jalvazo.customerview.looprotaryswitchview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 3D旋转木马：子View均匀排在一个水平的圆上（俯视），前面的大、后面的小，左右拖动旋转，
 * 松手后转到最近的一个子View居前，并回调OnItemSelectedListener；可自动旋转。
 */
public class LoopRotarySwitchView extends RelativeLayout {

	/** 最前与最后子View的大小之比由它决定：缩放 = (scaleMultiple + cos) / (scaleMultiple + 1) */
	private float scaleMultiple = 2f;
	private float radius = 200f;
	private boolean autoRotation;
	private long autoRotationTime = 3000L;
	private OnItemSelectedListener onItemSelectedListener;

	/** 当前旋转角度(度)：第i个子View位于 angle + i * 360 / n */
	private float angle;
	private int selectedIndex = -1;
	private ValueAnimator animator;

	private float downX;
	private float lastX;
	private boolean dragging;
	private final int touchSlop;

	private final List<View> drawOrder = new ArrayList<>();

	private final Runnable autoRotationTask = new Runnable() {
		@Override
		public void run() {
			if (autoRotation && getChildCount() > 1) {
				rotateTo(angle - 360f / getChildCount());
				postDelayed(this, autoRotationTime);
			}
		}
	};

	public LoopRotarySwitchView(Context context) {
		this(context, null);
	}

	public LoopRotarySwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public LoopRotarySwitchView setScaleMultiple(float scaleMultiple) {
		this.scaleMultiple = scaleMultiple;
		requestLayout();
		return this;
	}

	/** 同setScaleMultiple */
	public LoopRotarySwitchView setScale(float scale) {
		return setScaleMultiple(scale);
	}

	/** 圆的半径(px) */
	public LoopRotarySwitchView setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		return this;
	}

	public LoopRotarySwitchView setAutoRotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
		removeCallbacks(autoRotationTask);
		if (autoRotation) {
			postDelayed(autoRotationTask, autoRotationTime);
		}
		return this;
	}

	/** 自动旋转的间隔(ms) */
	public LoopRotarySwitchView setAutoRotationTime(long autoRotationTime) {
		this.autoRotationTime = autoRotationTime;
		return this;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		LayoutParams params = (LayoutParams) child.getLayoutParams();
		params.addRule(CENTER_IN_PARENT);
		selectedIndex = -1;
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		angle = 0;
		selectedIndex = -1;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		applyPositions();
		notifySelected();
	}

	/** 按当前角度摆放子View */
	private void applyPositions() {
		int count = getChildCount();
		drawOrder.clear();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			double radians = Math.toRadians(angle + i * 360f / count);
			float cos = (float) Math.cos(radians);
			float scale = (scaleMultiple + cos) / (scaleMultiple + 1);
			child.setTranslationX((float) (radius * Math.sin(radians)));
			child.setScaleX(scale);
			child.setScaleY(scale);
			drawOrder.add(child);
		}
		// 后面的先画
		Collections.sort(drawOrder, new Comparator<View>() {
			@Override
			public int compare(View a, View b) {
				return Float.compare(a.getScaleX(), b.getScaleX());
			}
		});
		invalidate();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (drawOrder.size() != childCount) {
			return i;
		}
		return indexOfChild(drawOrder.get(i));
	}

	/** 当前最前面的子View */
	private int frontIndex() {
		int count = getChildCount();
		if (count == 0) {
			return -1;
		}
		float step = 360f / count;
		int index = Math.round(-angle / step) % count;
		return index < 0 ? index + count : index;
	}

	private void notifySelected() {
		int index = frontIndex();
		if (index >= 0 && index != selectedIndex && (animator == null || !animator.isRunning()) && !dragging) {
			selectedIndex = index;
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(index, getChildAt(index));
			}
		}
	}

	/** 转到最近的一个子View居前 */
	private void rotateToNearest() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		float step = 360f / count;
		rotateTo(Math.round(angle / step) * step);
	}

	private void rotateTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(angle, target);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				angle = (Float) animation.getAnimatedValue();
				applyPositions();
				if (animation.getAnimatedFraction() >= 1f) {
					angle = angle % 360f;
					notifySelectedAfterAnimation();
				}
			}
		});
		animator.start();
	}

	private void notifySelectedAfterAnimation() {
		post(new Runnable() {
			@Override
			public void run() {
				notifySelected();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					startDrag(ev);
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
					startDrag(ev);
				}
				if (dragging) {
					float dx = ev.getX() - lastX;
					lastX = ev.getX();
					// 拖动一个半径的距离约转一弧度
					angle += (float) Math.toDegrees(dx / radius);
					applyPositions();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					rotateToNearest();
					if (autoRotation) {
						removeCallbacks(autoRotationTask);
						postDelayed(autoRotationTask, autoRotationTime);
					}
				}
				return true;
			default:
				return super.onTouchEvent(ev);
		}
	}

	private void startDrag(MotionEvent ev) {
		dragging = true;
		lastX = ev.getX();
		removeCallbacks(autoRotationTask);
		if (animator != null) {
			animator.cancel();
		}
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(autoRotationTask);
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
