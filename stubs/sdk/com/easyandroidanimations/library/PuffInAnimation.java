// Stand-in for easyandroidanimations' com.easyandroidanimations.library.PuffInAnimation: shows the view, which
// shrinks from four times its size to its own size while fading in (android.animation).
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class PuffInAnimation extends Animation {

	public PuffInAnimation(View view) {
		super(view);
	}

	public PuffInAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public PuffInAnimation setListener(AnimationListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void animate() {
		view.setScaleX(4f);
		view.setScaleY(4f);
		view.setAlpha(0f);
		view.setVisibility(View.VISIBLE);
		run(ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 4f, 1f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 4f, 1f),
				PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)), duration);
	}
}
