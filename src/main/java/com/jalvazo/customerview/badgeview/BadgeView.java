package com.jalvazo.customerview.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 徽章：贴在目标View角上的小圆角标签，显示数量等文字。
 * 创建时把目标View包进一个FrameLayout（放在目标原来的位置），徽章叠在目标上。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMarginH;
	private int badgeMarginV;
	private final GradientDrawable background = new GradientDrawable();
	private boolean shown;

	public BadgeView(Context context, View target) {
		super(context);
		badgeMarginH = dp(5);
		badgeMarginV = dp(5);

		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setGravity(Gravity.CENTER);
		setPadding(dp(5), 0, dp(5), 0);
		setMinWidth(dp(16));
		setMinHeight(dp(16));
		background.setCornerRadius(dp(8));
		background.setColor(Color.parseColor("#CCFF0000"));
		setBackgroundDrawable(background);

		applyTo(target);
		setVisibility(GONE);
	}

	/** 把目标View换成 FrameLayout(目标 + 徽章) */
	private void applyTo(View target) {
		ViewGroup.LayoutParams params = target.getLayoutParams();
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(getContext());
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		applyLayoutParams();
		container.addView(this);
		parent.invalidate();
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
			case POSITION_TOP_LEFT:
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.setMargins(badgeMarginH, badgeMarginV, 0, 0);
				break;
			case POSITION_BOTTOM_LEFT:
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				params.setMargins(badgeMarginH, 0, 0, badgeMarginV);
				break;
			case POSITION_BOTTOM_RIGHT:
				params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				params.setMargins(0, 0, badgeMarginH, badgeMarginV);
				break;
			case POSITION_CENTER:
				params.gravity = Gravity.CENTER;
				break;
			case POSITION_TOP_RIGHT:
			default:
				params.gravity = Gravity.RIGHT | Gravity.TOP;
				params.setMargins(0, badgeMarginV, badgeMarginH, 0);
				break;
		}
		setLayoutParams(params);
	}

	/** 徽章位置，POSITION_* */
	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
		applyLayoutParams();
	}

	/** 徽章离目标边缘的距离(px) */
	public void setBadgeMargin(int badgeMargin) {
		this.badgeMarginH = badgeMargin;
		this.badgeMarginV = badgeMargin;
		applyLayoutParams();
	}

	public void setBadgeBackgroundColor(int badgeColor) {
		background.setColor(badgeColor);
		setBackgroundDrawable(background);
	}

	public void show() {
		show(null, null);
	}

	/**
	 * 显示徽章
	 *
	 * @param anim     显示时的动画，可为null
	 * @param listener 动画监听，可为null
	 */
	public void show(Animation anim, Animation.AnimationListener listener) {
		applyLayoutParams();
		if (anim != null) {
			anim.setAnimationListener(listener);
			startAnimation(anim);
		}
		setVisibility(VISIBLE);
		shown = true;
	}

	public void hide() {
		hide(false);
	}

	/**
	 * 隐藏徽章
	 *
	 * @param animate 是否淡出
	 */
	public void hide(boolean animate) {
		if (animate && shown) {
			AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(200);
			startAnimation(fadeOut);
		}
		setVisibility(GONE);
		shown = false;
	}

	/** 显示时隐藏，隐藏时显示 */
	public void toggle(Animation animIn, Animation animOut) {
		if (shown) {
			if (animOut != null) {
				startAnimation(animOut);
			}
			setVisibility(GONE);
			shown = false;
		} else {
			show(animIn, null);
		}
	}

	/** 混淆后的名字：hide(boolean) */
	public void a(boolean animate) {
		hide(animate);
	}

	/** 混淆后的名字：show(Animation, AnimationListener) */
	public void a(Animation anim, Animation.AnimationListener listener) {
		show(anim, listener);
	}

	/** 混淆后的名字：hide() */
	public void b() {
		hide();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
