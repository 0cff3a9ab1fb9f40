// Stand-in for easyandroidanimations' com.easyandroidanimations.library.SlideOutAnimation: setDirection (1 left,
// 2 right, 3 up, 4 down: the side of the parent it leaves by). The view slides from its place to just outside its
// parent's edge, is made INVISIBLE and put back in place (android.animation).
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class SlideOutAnimation extends Animation {

	private int direction = 1;

	public SlideOutAnimation(View view) {
		super(view);
	}

	public SlideOutAnimation setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	public SlideOutAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public SlideOutAnimation setListener(AnimationListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void animate() {
		final boolean vertical = isVertical(direction);
		ObjectAnimator slide = ObjectAnimator.ofFloat(view, vertical ? View.TRANSLATION_Y : View.TRANSLATION_X,
				0f, distanceOut(view, direction));
		slide.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.INVISIBLE);
				if (vertical) {
					view.setTranslationY(0f);
				} else {
					view.setTranslationX(0f);
				}
			}
		});
		run(slide, duration);
	}

	static boolean isVertical(int direction) {
		return direction == 3 || direction == 4;
	}

	/** 视图移到父视图某边之外所需的位移 */
	static float distanceOut(View view, int direction) {
		View parent = view.getParent() instanceof View ? (View) view.getParent() : view;
		switch (direction) {
		case 2:
			return parent.getWidth() - view.getLeft();
		case 3:
			return -view.getBottom();
		case 4:
			return parent.getHeight() - view.getTop();
		default:
			return -view.getRight();
		}
	}
}
