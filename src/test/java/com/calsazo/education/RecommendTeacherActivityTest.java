/*
 * Exercises the recommended-teachers screen against a server started for each test. Each test
 * opens the list, waits for it to fill, then drives the sort popup, the filter popup, a row's
 * follow button or the multi-select follow through the real views. Outcomes are checked in the
 * list texts and in the server's follow records. The helpers unwrap the pull-to-refresh list, read
 * a row's teacher name, and find a popup entry by its text.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendTeacherActivityTest {

    /**
     * Unwraps the inner ListView of the pull-to-refresh widget and blocks until G4TestSupport.rows
     * gives 4, so callers can index rows 0 to 3 right away.
     */
    private static ListView open(RecommendTeacherActivity activity) {
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 4;
            }
        });
        return list;
    }

    /**
     * Reads the name text of the given row; the row must already exist, so call this only after
     * open has waited.
     */
    private static String name(ListView list, int row) {
        return ((TextView) G4TestSupport.row(list, row).findViewById(R.id.tv_teacher_name)).getText().toString();
    }

    /** Jobs: recommended teachers sort by their followers, and a row's button follows. */
    @Test
    public void teachersSortAndFollowFromARow() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        RecommendTeacherActivity activity = Robolectric.buildActivity(RecommendTeacherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendTeacherActivity.class)).setup().get();
        final ListView list = open(activity);
        // The default order puts this name first, so a different first row later is how the test
        // sees that the sort took effect.
        assertEquals("王老师", name(list, 0));

        activity.findViewById(R.id.layout_sort).performClick();
        // The sort menu is a PopupWindow, so it is reached through the application shadow's latest
        // popup and not through the activity's views.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView orders = (ListView) sort.getContentView().findViewById(R.id.lv_popup_list);
        // Position 2 of the popup list is the order whose label is asserted below.
        orders.performItemClick(null, 2, 2);
        // Both conditions are needed: the count alone is already 4 before the reload, and only the
        // changed first name shows that the reordered data arrived.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 4 && "李老师".equals(name(list, 0));
            }
        });
        assertEquals("按关注人数从高到低", ((TextView) activity.findViewById(R.id.tv_teacher_sort)).getText().toString());

        // The follow is first confirmed on the server and only then on the button label, so a
        // label changed without a request would fail the test.
        G4TestSupport.row(list, 1).findViewById(R.id.btn_teacher_follow).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.follows(server, "501", "t1");
            }
        });
        assertEquals("已关注", ((TextView) G4TestSupport.row(list, 1).findViewById(R.id.btn_teacher_follow)).getText().toString());
    }

    /** Job: the teachers picked are followed together, and the screen closes. */
    @Test
    public void pickedTeachersAreFollowedTogether() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // Only this test passes key_teacher_type, set to 3; the select icons and rightTv used
        // below are exercised under that value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendTeacherActivity.class).putExtra("key_teacher_type", 3);
        final RecommendTeacherActivity activity = Robolectric.buildActivity(RecommendTeacherActivity.class, intent).setup().get();
        ListView list = open(activity);
        G4TestSupport.row(list, 0).findViewById(R.id.iv_teacher_select).performClick();
        // A single pick already enables the right title button, so this is checked before the
        // second pick.
        assertTrue(activity.rightTv.isEnabled());
        G4TestSupport.row(list, 2).findViewById(R.id.iv_teacher_select).performClick();
        activity.rightTv.performClick();
        // Finishing marks the end of the combined follow, after which both follows are read from
        // the server.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(G4TestSupport.follows(server, "501", "t1"));
        assertTrue(G4TestSupport.follows(server, "501", "t3"));
    }

    /**
     * Walks the popup list's adapter until an item equals name and clicks that position; i has no
     * upper bound, so the name must be in the list.
     */
    private static void pick(PopupWindow popup, int listId, String name) {
        ListView list = (ListView) popup.getContentView().findViewById(listId);
        int i = 0;
        while (!name.equals(list.getAdapter().getItem(i))) i++;
        list.performItemClick(null, i, i);
    }

    /** Job: the grade and subject filter lists that grade's teachers of that subject, and opens again. */
    @Test
    public void filterByGradeAndSubject() {
        AppTestSupport.startServer();
        final RecommendTeacherActivity activity = Robolectric.buildActivity(RecommendTeacherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendTeacherActivity.class)).setup().get();
        final ListView list = open(activity);
        // The filter popup is built from the cached grades and subjects, so the test waits until
        // both counts are above zero before opening it.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.calsazo.education.cache.GradeSubjectCache.getSubjectCount(activity) > 0
                        && com.calsazo.education.cache.GradeSubjectCache.getGradeCount(activity) > 0;
            }
        });
        activity.findViewById(R.id.layout_select).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick(filter, R.id.lv_filter_grade, "初二");
        pick(filter, R.id.lv_filter_subject, "物理");
        // The picks are applied through the confirm button, after which the list reloads to a
        // single row.
        filter.getContentView().findViewById(R.id.btn_filter_confirm).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 1;
            }
        });
        assertEquals("李老师", name(list, 0));
        assertEquals("初二物理", ((TextView) activity.findViewById(R.id.tv_teacher_select)).getText().toString());
        activity.findViewById(R.id.layout_select).performClick();
        // Opening the filter again must give a different PopupWindow instance from the one used
        // above.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != filter);
    }
}
