package com.calsazo.education.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The root of R.layout.base. attachToActivity moves the window's content into this layout; a drag
 * that starts at the left edge slides the screen to the right, and one that ends past a third of the
 * width finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

	private Activity activity;
	private View content;
	private boolean enableGesture = true;
	private boolean dragging;
	private float downX, downY;
	private final int touchSlop;
	private final int edgeSize;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
	}

	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	/** Turns the swipe-to-close gesture on or off. */
	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enableGesture || content == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
			dragging = startsDrag(ev);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enableGesture || content == null) {
			return false;
		}
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				down(ev);
				return downX <= edgeSize;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					dragging = startsDrag(ev);
				}
				if (dragging) {
					content.setTranslationX(dx);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
					activity.finish();
					activity.overridePendingTransition(0, 0);
				} else {
					content.setTranslationX(0);
				}
				dragging = false;
				return true;
			default:
				return true;
		}
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		dragging = false;
	}

	/** A drag that starts at the left edge and goes more right than up or down. */
	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		return downX <= edgeSize && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}
}
