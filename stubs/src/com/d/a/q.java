/*
 * Stand-in for NineOldAndroids' ObjectAnimator under the short name the code uses; hands on to
 * android.animation.ObjectAnimator.
 */
package com.d.a;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

public class q extends a_2 {

	q(ObjectAnimator animator) {
		super(animator);
	}

	/** ofFloat */
	public static q a(Object target, String property, float[] values) {
		return new q(ObjectAnimator.ofFloat(target, property, values));
	}

	/** setDuration */
	public q a(long duration) {
		animator.setDuration(duration);
		return this;
	}

	/** setInterpolator */
	public void a(TimeInterpolator interpolator) {
		animator.setInterpolator(interpolator);
	}
}
