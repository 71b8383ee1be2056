/*
 * Handles taps in the bridge activity's popup menu. Any tap dismisses the menu, and only row 0
 * acts: it requests update 2 when the item is already collected and update 1 otherwise. Other rows
 * only close the menu.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

final class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
    final JsBridgeActivity activity;

    PopupMenuItemClickListener(JsBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.popupMenu != null) {
            this.activity.popupMenu.dismiss();
            JsBridgeActivity.clearPopupMenu(this.activity);
        }
        switch (position) {
            case 0:
                // collected is only read here; this listener never changes it.
                if (this.activity.collected) {
                    JsBridgeActivity.requestSpecialUpdate(this.activity, 2);
                    return;
                } else {
                    JsBridgeActivity.requestSpecialUpdate(this.activity, 1);
                    return;
                }
            default:
                return;
        }
    }
}
