// Stand-in for easyandroidanimations' com.easyandroidanimations.library.FadeInAnimation: shows the view and
// fades it from transparent to opaque (android.animation).
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInAnimation extends Animation {

	public FadeInAnimation(View view) {
		super(view);
	}

	public FadeInAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public FadeInAnimation setListener(AnimationListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void animate() {
		view.setAlpha(0f);
		view.setVisibility(View.VISIBLE);
		run(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f), duration);
	}
}
