package com.calsazo.education;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/** The teachers' tests' helpers: a list's rows (past its header), a finger pulling a list down. */
public final class G4TestSupport {

    /** the rows of the list's items (0 before its adapter is set) */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** a new view of the item's row */
    public static View row(ListView list, int item) {
        return list.getAdapter().getView(item + list.getHeaderViewsCount(), null, list);
    }

    /** a stored item's field as text (null when absent) */
    public static String field(com.google.gson.JsonElement item, String name) {
        com.google.gson.JsonElement e = item.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** whether the stand-in holds the user's follow of the teacher */
    public static boolean follows(standin.BackendStandIn server, String userId, String teacherId) {
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.collection("follows")) {
                if (userId.equals(field(e, "userId")) && teacherId.equals(field(e, "teacherId"))) return true;
            }
            return false;
        }
    }

    /** drags the view down from y 10 to 600 and lets go */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 600, 0));
    }
}
