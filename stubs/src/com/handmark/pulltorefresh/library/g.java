/*
 * Stand-in for the pull-to-refresh widgets' mode (com.handmark.pulltorefresh.library, called `g` and
 * PullToRefreshBase.Mode by the app; no registry serves them under these names): which pulls a
 * PullToRefreshBase reports.
 */
package com.handmark.pulltorefresh.library;

public enum g {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

	boolean fromStart() {
		return this == PULL_FROM_START || this == BOTH;
	}

	boolean fromEnd() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
