// Stand-in for easyandroidanimations' com.easyandroidanimations.library.ShakeAnimation: shakes the view left and
// right the given number of times, each shake lasting the given duration (android.animation).
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimation extends Animation {

	private int numOfShakes = 2;

	public ShakeAnimation(View view) {
		super(view);
		duration = 100;
	}

	public ShakeAnimation setNumOfShakes(int numOfShakes) {
		this.numOfShakes = numOfShakes;
		return this;
	}

	public ShakeAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	@Override
	public void animate() {
		float distance = 10 * view.getResources().getDisplayMetrics().density;
		// 0, 右, 左, 右, 左 ... 0: 每次抖动左右各一下
		float[] values = new float[numOfShakes * 2 + 1];
		for (int i = 1; i < numOfShakes * 2; i++) {
			values[i] = i % 2 == 1 ? distance : -distance;
		}
		run(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, values), duration * numOfShakes);
	}
}
