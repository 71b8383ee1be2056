package com.calsazo.education.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 新答案提示: the row grows from half size to full size around the pivot (pixels in the view).
 */
public class PivotAnimation extends Animation {

	private final int pivotX;
	private final int pivotY;

	public PivotAnimation(int pivotX, int pivotY) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float scale = 0.5f + 0.5f * interpolatedTime;
		t.getMatrix().setScale(scale, scale, pivotX, pivotY);
	}
}
