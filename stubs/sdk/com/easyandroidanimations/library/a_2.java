// Stand-in for easyandroidanimations' Animation under the obfuscated name callers use (a_2): the base of the
// obfuscated animation f. a() = animate(); the listener (b_2) is read when the animation ends.
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class a_2 {

	protected b_2 listener;

	/** animate() */
	public abstract void a();

	/** 动画结束: 通知监听器 */
	protected void end() {
		if (listener != null) {
			listener.a(this);
		}
	}

	/** 运行动画, 结束时通知监听器 */
	protected void run(Animator animator, long duration) {
		animator.setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				end();
			}
		});
		animator.start();
	}
}
