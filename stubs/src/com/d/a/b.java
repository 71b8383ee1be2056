/*
 * Stand-in for NineOldAndroids' Animator.AnimatorListener under the short name the code uses: a()
 * is onAnimationStart, b() onAnimationEnd.
 */
package com.d.a;

public interface b {
	void a(a_2 animation);

	void b(a_2 animation);
}
