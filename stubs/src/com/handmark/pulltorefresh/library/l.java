/*
 * Stand-in for the pull-to-refresh widgets' refresh listener (com.handmark.pulltorefresh.library, called
 * `l` by the app): a() hears a pull down from the top, b() a pull up from the bottom.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface l<V extends View> {

	void a();

	void b();
}
