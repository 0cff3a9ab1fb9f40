package com.jalvazo.customerview.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 列表项第一次出现时从下方滑入并淡入；同一屏的几项依次错开出现。
 */
public class AnimationAdapter extends WrapperAdapter {

	private static final long DURATION = 300;
	private static final long DELAY = 80;

	/** 已经播放过动画的最大位置 */
	private int lastAnimatedPosition = -1;
	private long lastAnimationTime;
	private int pendingCount;

	public AnimationAdapter(ListAdapter wrappedAdapter) {
		super(wrappedAdapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (getListView() != null && position > lastAnimatedPosition) {
			lastAnimatedPosition = position;
			animate(view, parent);
		}
		return view;
	}

	private void animate(View view, ViewGroup parent) {
		long now = System.currentTimeMillis();
		// 在一个动画周期内出现的项依次错开
		pendingCount = now - lastAnimationTime < DURATION ? pendingCount + 1 : 0;
		lastAnimationTime = now;
		float distance = parent.getHeight() > 0 ? parent.getHeight() / 4f : 200f;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationY", distance, 0),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
		set.setDuration(DURATION);
		set.setStartDelay(pendingCount * DELAY);
		view.setAlpha(0);
		set.start();
	}
}
