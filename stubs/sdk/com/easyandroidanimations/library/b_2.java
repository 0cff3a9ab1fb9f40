// Stand-in for easyandroidanimations' AnimationListener under the obfuscated name callers use (b_2):
// a(a_2) = onAnimationEnd(Animation).
package com.easyandroidanimations.library;

public interface b_2 {

	/** onAnimationEnd(Animation) */
	void a(a_2 animation);
}
