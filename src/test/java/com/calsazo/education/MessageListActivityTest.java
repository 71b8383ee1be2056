/*
 * Checks that the message list screen for section 3 loads the signed-in user's notices and lists
 * them without other sections' rows. A local message row is stored through the content provider
 * before the screen opens. The test then waits until the list holds the expected rows, and checks
 * both the title and the count of server requests.
 */
package com.calsazo.education;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calsazo.education.model.MessageListTable;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /** Job: the notices of the signed-in user are fetched, stored and listed once, without the other sections' messages. */
    @Test
    public void noticesAreListed() {
        final BackendStandIn server = AppTestSupport.startServer();
        // The sign-in runs against the server started just above, so the screen's request for user
        // 501 reaches that server.
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        ContentValues answer = new ContentValues();
        // This row is stored locally with TYPE 1 while the screen opens section 3. Together with
        // the count of 2 below, it shows whether another section's stored messages leak into this
        // list.
        answer.put(MessageListTable.Columns.ID, "7003");
        answer.put(MessageListTable.Columns.TYPE, 1);
        answer.put(MessageListTable.Columns.TIME, 1700000200000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MessageListTable.Columns.URI, answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("section", 3);
        final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        final ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.message_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                // The pull list adds header and footer views to the adapter, so they are
                // subtracted to count only message rows.
                return adapter != null && adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });
        assertEquals("通知", activity.title());
        // Exactly one request shows the messages were fetched once, not again on a refresh or a
        // repeated load.
        assertEquals(1, AppTestSupport.asked(server, "/api/message/list"));
    }
}
