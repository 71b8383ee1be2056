/*
 * Robolectric test for the VIP log. It signs in through G7TestSupport, seeds two vip_records for
 * user 701, opens the screen, waits for two data rows, and counts the requests to the VIP history
 * endpoint.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VipLogActivityTest {

    /** Job: the VIP log lists the records the server keeps for the user, asked for once. */
    @Test
    public void listsTheVipRecords() {
        final BackendStandIn server = G7TestSupport.signIn();
        for (String id : new String[] { "v1", "v2" }) {
            server.collection("vip_records").add(com.google.gson.JsonParser.parseString("{id: '" + id + "', user_id: '701', title: '月度会员', price: '19.9', start_time: 1704067200000, end_time: 1706659200000, create_time: 1704067200000}"));
        }
        VipLogActivity activity = Robolectric.buildActivity(VipLogActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.vip_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Header views are subtracted, so only the two seeded records count toward the
                // expected 2.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2;
            }
        });
        // Counts calls by splitting the request list's text on the path: n occurrences give n+1
        // pieces, so one request gives 2 pieces and asked is 1. The text ends with ']', so a
        // trailing piece is never dropped.
        int asked = server.requests.toString().split("/api/vip/history").length - 1;
        assertEquals(1, asked);
    }
}
