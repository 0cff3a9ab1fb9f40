// Stand-in for easyandroidanimations' com.easyandroidanimations.library.SlideInAnimation: setDirection (1 left,
// 2 right, 3 up, 4 down: the side of the parent it comes in from). The view is shown and slides from just outside
// its parent's edge to its place (android.animation).
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

public class SlideInAnimation extends Animation {

	private int direction = 1;

	public SlideInAnimation(View view) {
		super(view);
	}

	public SlideInAnimation setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	public SlideInAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public SlideInAnimation setListener(AnimationListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void animate() {
		boolean vertical = SlideOutAnimation.isVertical(direction);
		float from = SlideOutAnimation.distanceOut(view, direction);
		if (vertical) {
			view.setTranslationY(from);
		} else {
			view.setTranslationX(from);
		}
		view.setVisibility(View.VISIBLE);
		run(ObjectAnimator.ofFloat(view, vertical ? View.TRANSLATION_Y : View.TRANSLATION_X, from, 0f), duration);
	}
}
