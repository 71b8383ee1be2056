/*
 * Stand-in for NineOldAndroids' Animator under the short name the code uses (com.d.a.a_2); it hands
 * on to the platform's android.animation, which that library backports.
 */
package com.d.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class a_2 {

	final Animator animator;

	a_2(Animator animator) {
		this.animator = animator;
	}

	/** addListener */
	public void a(final b listener) {
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				listener.a(a_2.this);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				listener.b(a_2.this);
			}
		});
	}

	/** start */
	public void a() {
		animator.start();
	}
}
