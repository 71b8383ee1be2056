/*
 * Drives the teacher dynamics paging: a() reloads from the top and b() continues after the last
 * item shown.
 */
package com.calsazo.education;

import com.calsazo.education.model.DynamicItem;
import com.handmark.pulltorefresh.library.l;

import java.util.ArrayList;

    /**
     * a() reloads the teacher's newest dynamics, b() loads the ones after the last item shown.
     */
    final class DynamicTeacherRefreshListener implements l {
        @Override
        public final void a() {
            // The flag tells the activity to take the reply as a fresh first page.
            activity.firstLoad = true;
            activity.requestDynamics(null);
        }
        @Override
        public final void b() {
            activity.firstLoad = false;
            ArrayList<DynamicItem> items = activity.adapter.getItems();
            // The last item's id is the cursor for the next page; an empty list sends null, as a
            // reload does, but with firstLoad false.
            String lastId = items == null || items.isEmpty() ? null
                    : items.get(items.size() - 1).getDynamicItemCommon().getId();
            activity.requestDynamics(lastId);
        }
        DynamicTeacherRefreshListener(final DynamicTeacherListActivity activity) {
            this.activity = activity;
        }
        final DynamicTeacherListActivity activity;
    }
