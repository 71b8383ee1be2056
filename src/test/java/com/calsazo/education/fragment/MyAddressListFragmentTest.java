/*
 * Checks that MyAddressListFragment's contact list follows the friend table. A contacts provider
 * from InviteFriendsActivityTest is installed, a user is signed in against the test server, and
 * the fragment is added to a bare FragmentActivity. The list is polled until it has three rows,
 * emptied by deleting every friend row, then refilled by running FriendSyncTask, with the
 * empty-state text shown and hidden in turn.
 */
package com.calsazo.education.fragment;

import android.app.Application;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.calsazo.education.AppTestSupport;
import com.calsazo.education.G5TestSupport;
import com.calsazo.education.InviteFriendsActivityTest;
import com.calsazo.education.R;
import com.calsazo.education.model.Friend;
import com.calsazo.education.task.FriendSyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyAddressListFragmentTest {

    /** Job: the synced contacts are listed; emptied, the list says so, and synced again they show again. */
    @Test
    public void listFollowsTheFriendTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the system contacts authority, so contacts queries made while the test
        // runs reach this provider.
        Robolectric.setupContentProvider(InviteFriendsActivityTest.Contacts.class, ContactsContract.AUTHORITY);
        G5TestSupport.signIn(AppTestSupport.startServer(), app, "13800000501");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list can be found on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyAddressListFragment()).commitNow();
        final ListView list = (ListView) activity.findViewById(R.id.lv_contacts);
        AppTestSupport.waitFor(() -> list.getCount() == 3);

        app.getContentResolver().delete(Friend.Columns.URI, null, null);
        AppTestSupport.waitFor(() -> list.getCount() == 0);
        // With no rows the empty-contacts text must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_contacts).getVisibility());

        // get() blocks until the sync task has finished, before the list is polled.
        new FriendSyncTask().execute(app).get();
        AppTestSupport.waitFor(() -> list.getCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty_contacts).getVisibility());
    }
}
