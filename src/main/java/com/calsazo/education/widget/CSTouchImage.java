/*
 * A FrameLayout holding one ImageView whose scaling a ScaleGestureDetector drives through a
 * Matrix, with scale tracking the total zoom across gestures.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image that two fingers zoom (1x to 4x, about the point between them).
 */
public class CSTouchImage extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

	public ImageView imageView;
	private final ScaleGestureDetector detector;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;

	public CSTouchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		detector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Consumes every event so the detector keeps receiving the whole gesture.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		// Clamps the new total zoom to the range 1 to 4 and keeps the step that reaches it; for
		// example, scale 3.5 with a gesture factor of 1.5 gives 5.25, which is clamped to 4, so
		// the step is 4/3.5 ≈ 1.14.
		float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
		scale *= factor;
		if (scale == 1f) {
			matrix.reset();
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return true;
		}
		// On leaving FIT_CENTER, the fitted matrix is copied once, so zooming starts from the
		// image's current position instead of jumping.
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			matrix.set(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
		imageView.setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector d) {
	}
}
