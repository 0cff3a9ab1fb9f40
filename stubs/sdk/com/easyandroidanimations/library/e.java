// Stand-in for easyandroidanimations' PuffInAnimation under the obfuscated name callers use (e):
// a(long) = setDuration, a(b_2) = setListener, a() = animate. Puffs the view in for real through PuffInAnimation.
package com.easyandroidanimations.library;

import android.view.View;

public class e extends a_2 {

	private final PuffInAnimation animation;

	public e(View view) {
		animation = new PuffInAnimation(view);
		animation.setListener(endListener());
	}

	/** setDuration(long) */
	public e a(long duration) {
		animation.setDuration(duration);
		return this;
	}

	/** setListener(AnimationListener) */
	public e a(b_2 listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void a() {
		animation.animate();
	}
}
