package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Checks the user's courseware list from loading to its two exits. The test waits for the list to
 * fill from the server and reads a row's review text. It taps that row to start the courseware
 * detail, then uses the right-side action to start the purchase list. Each started intent is taken
 * from the activity's shadow in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCoursewareListActivityTest {

    /** Job: my courseware is asked for and listed; a row and the right button open their screens. */
    @Test
    public void myCoursewareIsLoadedAndLeadsOn() {
        AppTestSupport.startServer();
        MyCoursewareListActivity activity = Robolectric.buildActivity(MyCoursewareListActivity.class).setup().get();
        assertEquals("我的课程", activity.mTitleTv.getText().toString());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.my_courseware_list_fragment)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three counts the pull header at position 0 plus the courseware rows, so position
                // 1 below is the first row.
                return list.getAdapter().getCount() == 3;
            }
        });
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("课件讲得很细", ((TextView) row.findViewById(R.id.evaluate_content)).getText().toString());

        // The click goes through the list's item-click path with position 1 and id 1, matching the
        // row built above.
        list.performItemClick(row, 1, 1);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursewareDetailActivity.class.getName(), next.getComponent().getClassName());
        AppTestSupport.forgetTaps();
        // The handler is called directly rather than through a button click, so only its result,
        // the started purchase list, is checked.
        activity.onRightClicked();
        next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursewarePurchaseListActivity.class.getName(), next.getComponent().getClassName());
    }
}
