/*
 * Stand-in for the pull-to-refresh widgets' base view (com.handmark.pulltorefresh.library; no registry
 * serves them), written from the app's calls, with the refresh listener under the name the app uses
 * (l, whose a() and b() hear a pull from the start and from the end). A drag down
 * from the top of the refreshable view, or up from its end, past PULL_DISTANCE dp starts a refresh and
 * is reported to the listener (a() and b()); the refresh lasts until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls the view reports. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean fromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean fromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	static final int PULL_DISTANCE = 48;

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private l<T> listener;
	private boolean refreshing;
	private float downX, downY;
	private int pulling; // 0 none, 1 from the start, -1 from the end
	private final int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The refreshable view is at its top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** The refreshable view is at its end, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/** Shows or hides the refresh indicator. */
	protected abstract void showRefreshing(boolean show);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(l<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		showRefreshing(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			pulling = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
				if (dy > 0 && mode.fromStart() && isReadyForPullStart()) {
					pulling = 1;
				} else if (dy < 0 && mode.fromEnd() && isReadyForPullEnd()) {
					pulling = -1;
				}
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == 0) {
			// no child took the touch (an empty list shows its empty view): the pull is watched here
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN ? mode != Mode.DISABLED && !refreshing
					: onInterceptTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			float pulled = (ev.getY() - downY) * pulling;
			int direction = pulling;
			pulling = 0;
			if (action == MotionEvent.ACTION_UP
					&& pulled >= PULL_DISTANCE * getResources().getDisplayMetrics().density) {
				refreshing = true;
				showRefreshing(true);
				if (listener != null) {
					if (direction > 0) {
						listener.a();
					} else {
						listener.b();
					}
				}
			}
		}
		return true;
	}
}
