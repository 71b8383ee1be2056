/*
 * Robolectric test of InteractionStudyListActivity for a signed-in user. The test waits for the
 * server's single offer to appear as a row with teacher name and unread count. It then opens that
 * row's conversation for result and returns a cancelled result. It checks that the list reloads
 * with the unread badge hidden and that the server offer's unread count is now zero.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractionStudyListActivityTest {

    /** Job: the tutoring list shows the teachers' offers; an offer opens its conversation and is read after it. */
    @Test
    public void offerOpensItsConversationAndIsReadAfter() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        ActivityController<InteractionStudyListActivity> controller = Robolectric.buildActivity(InteractionStudyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractionStudyListActivity.class)).setup();
        final InteractionStudyListActivity activity = controller.get();
        // The list is the inner ListView of the pull-to-refresh view, where the rows are counted.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.interaction_study_list_fragment)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 1;
            }
        });
        View row = G4TestSupport.row(list, 0);
        assertEquals("王老师", ((TextView) row.findViewById(R.id.tv_interaction_teacher)).getText().toString());
        // The unread badge shows the offer's unread message count.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_interaction_unread)).getText().toString());

        // Position is offset by the header count, so the click lands on the first data row.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        // Started for result, so the list learns when the conversation closes.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InteractionStudyDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("o1", started.intent.getStringExtra("teacherOfferId"));
        // The conversation is started with type 1, the value the detail tests also use.
        assertEquals(1, started.intent.getIntExtra("type", 0));

        // Even a cancelled result makes the list reload.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the reloaded single row with its unread badge gone.
                return G4TestSupport.rows(list) == 1 && G4TestSupport.row(list, 0).findViewById(R.id.tv_interaction_unread).getVisibility() == View.GONE;
            }
        });
        // Opening the conversation also reset the server's unread count to "0".
        assertEquals("0", G4TestSupport.field(server.collection("teacherOffers").get(0), "unReadMessageNumber"));
    }
}
