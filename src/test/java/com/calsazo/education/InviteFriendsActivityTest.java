/*
 * Robolectric tests of the invite-friends screen, backed by an in-test contacts provider that is
 * registered under the contacts authority before the setup signs in. The setup waits until the
 * contact list shows all three people. Each test then drives the views directly. One test checks
 * the letter headers, the side-bar jump, clearing the search box, and an SMS invite that is
 * recorded and later hides its row's invite button. The other opens the share panel and checks
 * that a QQ share raises ActivityFlags.shareResultPending and that the next activity result clears
 * it.
 */
package com.calsazo.education;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.data.InviteRecordStore;
import com.calsazo.education.util.ActivityFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    /** the phone's address book: three contacts (ids 1-3) by sort key, one number each */
    public static class Contacts extends ContentProvider {
        /**
         * Column order here matches the value array built for each row in query; a projection
         * picks values by looking each of its names up in this list.
         */
        static final String[] COLUMNS = {"_id", "contact_id", "has_phone_number", "sort_key", "data1", "display_name", "photo_thumb_uri"};

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            String[][] rows = {{"li 李 si 四", "13900000001", "李四"}, {"wang 王 wu 五", "13900000002", "王五"}, {"zhang 张 san 三", "13900000003", "张三"}};
            String last = uri.getLastPathSegment();
            for (int i = 0; i < rows.length; i++) {
                String id = String.valueOf(i + 1);
                // Row filter: with selection args, only the row whose id equals args[0] passes.
                // Without args, a URI whose last segment is not all digits returns every row, and
                // a numeric segment returns just that id. Example: a contacts URI ending in 2 with
                // null args yields only id 2, 王五 with 13900000002.
                if (!(args != null ? id.equals(args[0]) : !last.matches("\\d+") || id.equals(last))) continue;
                // Each contact id serves as both _id and contact_id, has_phone_number is always
                // "1", and no photo thumbnail is given.
                Object[] values = {id, id, "1", rows[i][0], rows[i][1], rows[i][2], null};
                MatrixCursor.RowBuilder row = cursor.newRow();
                // Values are copied in the projection's order; a column name not in COLUMNS gives
                // index -1, and the array read then throws.
                for (String column : columns) row.add(values[java.util.Arrays.asList(COLUMNS).indexOf(column)]);
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    InviteFriendsActivity activity;
    ListView list;

    /** signed in (the sign-in syncs the address book into the friend table) */
    @Before
    public void open() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        G5TestSupport.signIn(AppTestSupport.startServer(), RuntimeEnvironment.getApplication(), "13800000501");
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are looked up.
        activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.lv_contacts);
        // The list fills asynchronously, so the setup polls until all three contacts are shown
        // before any test runs.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 3;
            }
        });
    }

    /** Jobs: the address book with a letter jump and a search box that clears; an SMS invite is sent, recorded and shown on its row. */
    @Test
    public void contactsJumpAndInviteBySms() {
        // getView with a null convertView inflates a fresh row for position 0 that is detached
        // from the list; its invite button is clicked further down.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // 李四 sorts first by its sort key, so its row carries the list's first header.
        assertEquals("L", ((TextView) row.findViewById(R.id.catalog)).getText().toString());

        View sideBar = activity.findViewById(R.id.sidrbar);
        // Touches the bar 25.5/27 of the way down its height, a point the test expects the bar to
        // read as Z; the jump then selects position 2, the 张三 row.
        float z = sideBar.getHeight() * 25.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, z, 0));
        assertEquals("Z", ((TextView) activity.findViewById(R.id.dialog)).getText().toString());
        assertEquals(2, list.getSelectedItemPosition());

        // The search box is looked up inside layout_contacts, which scopes the id lookup to that
        // panel.
        EditText search = (EditText) activity.findViewById(R.id.layout_contacts).findViewById(R.id.et_search);
        search.setText("张");
        activity.findViewById(R.id.ivClearText).performClick();
        assertEquals("", search.getText().toString());

        // The invite belongs to the first row's contact, so the SMS goes to 李四's number.
        row.findViewById(R.id.btn_invite).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:13900000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("下载"));
        // The invite is counted by InviteRecordStore as well as sent.
        assertEquals(1, InviteRecordStore.getRecordCount(activity));
        // the list reloads (at most every 2 s) and the row no longer offers 邀请
        HomeActivityTest.idle(java.time.Duration.ofSeconds(2));
        // Each poll builds row 0 afresh, so it sees the reloaded data rather than the detached
        // view taken at the start.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getView(0, null, list).findViewById(R.id.btn_invite).getVisibility() == View.GONE;
            }
        });
    }

    /** Job: share the app from the second panel; a share through QQ hands the next result to the share SDK, once. */
    @Test
    public void shareTheAppHandsOnItsResult() {
        // Switches to the second panel; the QQ entry is clicked only after that panel is visible.
        activity.findViewById(R.id.tv_apk_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_invite_apk).getVisibility());
        activity.findViewById(R.id.layout_qq).performClick();
        assertTrue(ActivityFlags.shareResultPending);
        // The request code is passed as it stands; the assertions only check that delivering a
        // result clears the pending flag.
        activity.onActivityResult(10103, 0, null);
        assertFalse(ActivityFlags.shareResultPending);
    }
}
