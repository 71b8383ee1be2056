/*
 * Stand-in for NineOldAndroids' AnimatorSet under the short name the code uses; hands on to
 * android.animation.AnimatorSet. a(x) is play(x); its builder's a(y) is with(y), b(y) after(y).
 */
package com.d.a;

import android.animation.AnimatorSet;

public class d extends a_2 {

	public d() {
		super(new AnimatorSet());
	}

	/** play */
	public Builder a(a_2 animation) {
		return new Builder(((AnimatorSet) animator).play(animation.animator));
	}

	public static final class Builder {
		private final AnimatorSet.Builder builder;

		Builder(AnimatorSet.Builder builder) {
			this.builder = builder;
		}

		/** with */
		public Builder a(a_2 animation) {
			builder.with(animation.animator);
			return this;
		}

		/** after */
		public Builder b(a_2 animation) {
			builder.after(animation.animator);
			return this;
		}
	}
}
