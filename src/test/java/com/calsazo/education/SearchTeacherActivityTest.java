/*
 * Drives SearchTeacherActivity against the server from AppTestSupport.startServer and checks three
 * things: the search box reacting to text, its keyboard action, and the switch back to history.
 * One activity serves every step, so the order matters: the search must run and finish before the
 * box is emptied, because the history entry checked at the end comes from that search.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchTeacherActivityTest {

    /** Jobs: typing shows the cancel icon; the keyboard's action searches; emptying the box goes back to the history. */
    @Test
    public void keyboardSearchesAndEmptyTextShowsHistory() {
        AppTestSupport.startServer();
        // setup() takes the activity through create, start and resume, so the views and listeners
        // used below already exist.
        final SearchTeacherActivity activity = Robolectric.buildActivity(SearchTeacherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchTeacherActivity.class)).setup().get();
        activity.etSearch.setText("数学");
        assertEquals(View.VISIBLE, activity.ivSearchCancel.getVisibility());
        activity.etSearch.onEditorAction(5);
        final ListView results = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The search reply comes back asynchronously, so polling until two rows arrive keeps the
        // visibility check below from racing it.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(results) == 2;
            }
        });
        assertEquals(View.VISIBLE, activity.resultContainer.getVisibility());

        activity.etSearch.setText("");
        assertEquals(View.GONE, activity.resultContainer.getVisibility());
        assertEquals(View.GONE, activity.ivSearchCancel.getVisibility());
        ListView history = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("数学", history.getAdapter().getItem(0));
    }
}
