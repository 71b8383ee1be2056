/*
 * Stand-in for the pull-to-refresh widgets' last-item listener (com.handmark.pulltorefresh.library,
 * called `i` by the app): a() hears that the list was scrolled to its last item.
 */
package com.handmark.pulltorefresh.library;

public interface i {

	void a();
}
