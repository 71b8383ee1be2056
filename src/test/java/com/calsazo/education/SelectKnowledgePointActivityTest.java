/*
 * Checks the subject and knowledge-point choices made in SelectKnowledgePointActivity as they land
 * in UserSession and on the EventBus. The Heard subscriber is registered before the activity is
 * built and unregistered at the end. knowledgePages counts requests the server logged, and
 * waitForRows polls a list until its adapter holds a given count. One activity serves the whole
 * run, so each step starts from the list the step before left.
 */
package com.calsazo.education;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.calsazo.education.event.KnowledgeChangedEvent;
import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelectKnowledgePointActivityTest {

    /** what the learn-circle lists hear */
    public static class Heard {
        /**
         * Stays null until the bus delivers a KnowledgeChangedEvent, so the assertNotNull near the
         * end proves the announcement was made; a second event would overwrite the first.
         */
        public KnowledgeChangedEvent changed;

        public void onEvent(KnowledgeChangedEvent event) {
            changed = event;
        }
    }

    /**
     * Counts logged requests to the knowledge endpoint for one page, reading requests under the
     * server's lock because background calls may append to it meanwhile. The trailing comma in the
     * match keeps page 2 from also counting page=20 or page=21.
     */
    static int knowledgePages(BackendStandIn server, int page) {
        int n = 0;
        synchronized (server) {
            for (String r : server.requests) n += r.startsWith("/api/circle/knowledge?") && r.contains("page=" + page + ",") ? 1 : 0;
        }
        return n;
    }

    static void waitForRows(final ListView list, final int rows) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    /** Job: choose a subject, then a knowledge point, for the learn-circle lists; they hear of it. */
    @Test
    public void aChosenSubjectAndKnowledgePointAreKeptAndAnnounced() {
        BackendStandIn server = AppTestSupport.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // Grade and subject are stored before the activity is built, so its startup reads them;
        // the title check expects this grade name.
        UserSession.saveGradeName(app, "初二");
        UserSession.saveGradeId(app, 8);
        UserSession.saveSubjectId(app, 0);
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        SelectKnowledgePointActivity activity = Robolectric.buildActivity(SelectKnowledgePointActivity.class).setup().get();
        assertEquals("初二", activity.mTitleTv.getText().toString());
        ListView list = activity.listView.getRefreshableView();
        waitForRows(list, 4);

        list.performItemClick(null, 1, 1);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The chosen point is saved only after the server replies, so the test polls for
                // id 801 instead of asserting at once.
                return UserSession.getKnowledgePointId(RuntimeEnvironment.getApplication()) == 801;
            }
        });
        assertEquals(1, UserSession.getSubjectId(app));
        assertEquals("数学", UserSession.getSubjectName(app));

        activity.findViewById(R.id.select_knoewledgepoint).performClick();
        waitForRows(list, 3);
        list.performItemClick(null, 2, 2);
        assertEquals(802, UserSession.getKnowledgePointId(app));
        assertEquals("全等三角形", UserSession.getKnowledgePointName(app));

        // pulling up twice while the next page loads asks for it once
        KnowledgeRefreshListener more = new KnowledgeRefreshListener(activity);
        more.b();
        more.b();
        final BackendStandIn asked = server;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return knowledgePages(asked, 2) > 0;
            }
        });
        G3TestSupport.settled();
        waitForRows(list, 3);
        // The wait above stops at the first page-2 request; the exact count of one is read only
        // after the list is back to three rows.
        assertEquals(1, knowledgePages(server, 2));

        // 英语 has no default knowledge point: the point is hidden and the one kept is cleared
        activity.findViewById(R.id.select_subject).performClick();
        waitForRows(list, 4);
        list.performItemClick(null, 2, 2);
        G3TestSupport.settled();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.select_knoewledgepoint).getVisibility());
        assertEquals("", UserSession.getKnowledgePointName(app));
        assertEquals(-1, UserSession.getKnowledgePointId(app));

        // The right button both announces the change on the bus and finishes the activity, and
        // both are checked below.
        activity.onRightClicked();
        assertNotNull(heard.changed);
        assertTrue(activity.isFinishing());
        EventBus.getDefault().unregister(heard);
    }
}
