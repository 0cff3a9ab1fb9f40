// Stand-in for SlidingMenu's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu: a menu lying behind the content;
// the content really slides to the right to open it (showMenu, or a drag from the left margin) and back to
// close it (showContent, a tap or a drag on the content still shown), leaving behindOffset of itself in view,
// with a shadow drawn along its left edge. OnOpenListener is told each time the menu opens.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** 只有从内容左边缘按下才可拖开菜单 */
	public static final int TOUCHMODE_MARGIN = 0;

	private static final long SLIDE_DURATION = 250;

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout menuFrame;
	private final FrameLayout contentFrame;
	private final int touchSlop;
	private final int marginWidth;

	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenListener onOpenListener;
	private boolean menuShowing;
	private ObjectAnimator slide;

	private float lastX;
	private float downX;
	private boolean maybeDrag;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		menuFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		contentFrame.setBackground(a.getDrawable(0));
		a.recycle();
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		menuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, true);
	}

	public void setContent(int layoutResId) {
		contentFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, contentFrame, true);
	}

	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/** 菜单打开时内容仍露出的宽度 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		LayoutParams lp = (LayoutParams) menuFrame.getLayoutParams();
		lp.rightMargin = behindOffset;
		menuFrame.setLayoutParams(lp);
		if (menuShowing) {
			contentFrame.setTranslationX(openOffset());
		}
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		boolean wasShowing = menuShowing;
		menuShowing = true;
		slideTo(openOffset());
		if (!wasShowing && onOpenListener != null) {
			onOpenListener.onOpen();
		}
	}

	public void showContent() {
		menuShowing = false;
		slideTo(0);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int openOffset() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(float x) {
		if (slide != null) {
			slide.cancel();
		}
		slide = ObjectAnimator.ofFloat(contentFrame, View.TRANSLATION_X, contentFrame.getTranslationX(), x);
		slide.setDuration(SLIDE_DURATION);
		slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
		slide.start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (slide != null) {
			slide.cancel();
		}
		contentFrame.setTranslationX(menuShowing ? openOffset() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && shadowWidth > 0) {
			int right = (int) contentFrame.getTranslationX();
			shadowDrawable.setBounds(right - shadowWidth, 0, right, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			if (menuShowing) {
				// 菜单打开时, 露出的内容只用来关菜单
				maybeDrag = ev.getX() >= contentFrame.getTranslationX();
				return maybeDrag;
			}
			maybeDrag = touchModeAbove != TOUCHMODE_MARGIN || ev.getX() <= marginWidth;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (maybeDrag && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return maybeDrag;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && maybeDrag && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				if (slide != null) {
					slide.cancel();
				}
				float x = contentFrame.getTranslationX() + ev.getX() - lastX;
				contentFrame.setTranslationX(Math.max(0, Math.min(openOffset(), x)));
				invalidate();
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				if (contentFrame.getTranslationX() > openOffset() / 2f) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing) {
				showContent();
			}
			dragging = false;
			maybeDrag = false;
			return true;
		default:
			return true;
		}
	}
}
