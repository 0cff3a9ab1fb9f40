// Stand-in for one of easyandroidanimations' one-shot animations under the obfuscated name callers use (f); the
// callers use it as tap feedback on a view (which named class of the library it is cannot be told from them).
// a(long) = setDuration, a(b_2) = setListener, a() = animate: the view shrinks a little and springs back to its
// own size (android.animation), then the listener is told.
package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class f extends a_2 {

	private final View view;
	private long duration = 300;

	public f(View view) {
		this.view = view;
	}

	/** setDuration(long) */
	public f a(long duration) {
		this.duration = duration;
		return this;
	}

	/** setListener(AnimationListener) */
	public f a(b_2 listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void a() {
		run(ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.85f, 1f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.85f, 1f)), duration);
	}
}
