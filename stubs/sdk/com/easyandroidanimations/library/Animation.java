// Stand-in for easyandroidanimations' com.easyandroidanimations.library.Animation: the base of the view
// animations, run for real with android.animation; the listener is read when the animation ends, so a listener
// set after animate() is still told.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public abstract class Animation {

	protected final View view;
	protected long duration = 500;
	protected AnimationListener listener;

	protected Animation(View view) {
		this.view = view;
	}

	public abstract void animate();

	/** 运行动画, 结束时通知监听器 */
	protected void run(Animator animator, long totalDuration) {
		animator.setDuration(totalDuration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (listener != null) {
					listener.onAnimationEnd(Animation.this);
				}
			}
		});
		animator.start();
	}
}
