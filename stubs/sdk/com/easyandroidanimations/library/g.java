// Stand-in for easyandroidanimations' SlideInAnimation under the obfuscated name callers use (g):
// a(int) = setDirection (1 left, 2 right, 3 up, 4 down: the side of the parent it comes in from),
// a(long) = setDuration, a(b_2) = setListener, a() = animate. The view is shown and slides from just outside
// its parent's edge to its place (android.animation).
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

public class g extends a_2 {

	private final View view;
	private int direction = 1;
	private long duration = 500;

	public g(View view) {
		this.view = view;
	}

	/** setDirection(int) */
	public g a(int direction) {
		this.direction = direction;
		return this;
	}

	/** setDuration(long) */
	public g a(long duration) {
		this.duration = duration;
		return this;
	}

	/** setListener(AnimationListener) */
	public g a(b_2 listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void a() {
		boolean vertical = h.isVertical(direction);
		float from = h.distanceOut(view, direction);
		if (vertical) {
			view.setTranslationY(from);
		} else {
			view.setTranslationX(from);
		}
		view.setVisibility(View.VISIBLE);
		run(ObjectAnimator.ofFloat(view, vertical ? View.TRANSLATION_Y : View.TRANSLATION_X, from, 0f), duration);
	}
}
