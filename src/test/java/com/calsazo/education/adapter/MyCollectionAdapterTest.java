/*
 * Robolectric test for the list of collected specials inside KnowledgePointActivity. It signs in
 * user 501, stores one special_collects record for special 31, opens the activity, takes the
 * second fragment's pull-to-refresh list and waits for one data row. It then taps the row's image
 * and checks that the started intent targets JsBridgeActivity with the special's id and title.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.AppTestSupport;
import com.calsazo.education.JsBridgeActivity;
import com.calsazo.education.KnowledgePointActivity;
import com.calsazo.education.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;
import com.calsazo.education.G5TestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionAdapterTest {

    /** Job: 讲解宝典's 专题收藏 lists the collected specials; a tap opens the special. */
    @Test
    public void collectedSpecialOpens() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        JsonObject collect = new JsonObject();
        collect.addProperty("specialId", "31");
        collect.addProperty("userId", "501");
        server.collection("special_collects").add(collect);
        KnowledgePointActivity activity = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        // Index 1 of the fragment manager's list is taken to be the collections tab, which depends
        // on the order in which the activity adds its fragments.
        Fragment collections = activity.getSupportFragmentManager().getFragments().get(1);
        final ListView list = ((PullToRefreshListView) collections.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 1;
            }
        });
        // Position getHeaderViewsCount() is the first data row. With no header views it is 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.collection_img).performClick();
        Intent special = shadowOf(activity).getNextStartedActivity();
        assertEquals(JsBridgeActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("31", special.getStringExtra("specialId"));
        // The seeded record holds only specialId and userId, so the title checked here does not
        // come from that record.
        assertEquals("中考冲刺专题", special.getStringExtra("title"));
    }
}
