/*
 * Attaches the status view built by ListStateHelper next to a ListView and registers it as the
 * list's empty view. The list then shows that view on its own whenever its adapter is empty.
 */
package com.calsazo.education.util;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class ListStatusView extends ListStateHelper {
    private ListView listView;

    public ListStatusView(ListView listView, Context context, int initState) {
        super(null, context, initState);
        this.listView = listView;
        // With a null list nothing is attached, and the helper is still built. Otherwise the list
        // must already have a parent, because the status view is added to that parent.
        if (this.listView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            ((ViewGroup) this.listView.getParent()).addView(statusView, params);
            // Registering it as the empty view lets the ListView switch between its rows and the
            // status view with no further calls.
            this.listView.setEmptyView(statusView);
        }
    }
}
