// Stand-in for easyandroidanimations' FadeInAnimation under the obfuscated name callers use (d):
// a(long) = setDuration, a(b_2) = setListener, a() = animate. Fades the view in for real through FadeInAnimation.
package com.easyandroidanimations.library;

import android.view.View;

public class d extends a_2 {

	private final FadeInAnimation animation;

	public d(View view) {
		animation = new FadeInAnimation(view);
		animation.setListener(endListener());
	}

	/** setDuration(long) */
	public d a(long duration) {
		animation.setDuration(duration);
		return this;
	}

	/** setListener(AnimationListener) */
	public d a(b_2 listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void a() {
		animation.animate();
	}
}
