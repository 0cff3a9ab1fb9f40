// Stand-in for easyandroidanimations' ShakeAnimation under the obfuscated name callers use (c):
// a(int) = setNumOfShakes, a(long) = setDuration, a() = animate. Shakes for real through ShakeAnimation.
package com.easyandroidanimations.library;

import android.view.View;

public class c extends a_2 {

	private final ShakeAnimation animation;

	public c(View view) {
		animation = new ShakeAnimation(view);
	}

	/** setNumOfShakes(int) */
	public c a(int numOfShakes) {
		animation.setNumOfShakes(numOfShakes);
		return this;
	}

	/** setDuration(long) */
	public c a(long duration) {
		animation.setDuration(duration);
		return this;
	}

	@Override
	public void a() {
		animation.animate();
	}
}
