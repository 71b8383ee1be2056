/*
 * Checks that the other explanations of question q201 are loaded and shown. The test waits until
 * the screen has created its adapter, then checks that the title carries the count, and that the
 * pull list shows exactly that adapter with two rows.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Job A9: a question's other explanations, with their number in the title. */
@RunWith(RobolectricTestRunner.class)
public class MoreMediasActivityTest {

    @Test
    public void otherExplanationsAreListed() {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreMediasActivity.class)
                .putExtra("question_id", "q201").putExtra("subject_id", "2");
        final MoreMediasActivity activity = Robolectric.buildActivity(MoreMediasActivity.class, intent).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter field is null until the load finishes, so its assignment serves as
                // the signal that the reply has arrived.
                return activity.adapter != null;
            }
        });
        // The number in brackets must match the adapter count of 2 checked below.
        assertEquals("其他讲解(2)", activity.mTitleTv.getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.more_medias_list)).getRefreshableView();
        // the list's first row is the pull header
        assertEquals(activity.adapter, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
        // This counts the wrapped adapter, so the pull header is not included.
        assertEquals(2, activity.adapter.getCount());
    }
}
