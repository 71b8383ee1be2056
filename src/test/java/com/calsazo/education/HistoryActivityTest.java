/*
 * Robolectric tests of HistoryActivity. Upload records are inserted through the content provider,
 * and questions come from the server of a signed-in account. open keeps every ActivityController
 * it builds, so the @After method can take each one through pause, stop and destroy and then close
 * the home screens. Rows are read from the fragment's FavoriteCursorAdapter, and the static
 * helpers wait on that adapter's count, read a row's image id or pick an item from the latest
 * dialog's menu.
 */
package com.calsazo.education;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.data.ImageStatusDao;
import com.calsazo.education.data.UploadFilesDao;
import com.calsazo.education.model.UploadFiles;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The problem history: upload counts, retrying or deleting failed uploads, manage mode, the list and its pages. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    final Application app = RuntimeEnvironment.getApplication();
    BackendStandIn server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        HomeActivityTest.laterClock();
    }

    /**
     * Filled by open and emptied of screens only in closeHomes; without it, a screen's list load
     * could still run into the next test.
     */
    final java.util.List<org.robolectric.android.controller.ActivityController<HistoryActivity>> histories = new java.util.ArrayList<>();

    /** the history screens close with their test, so their lists' loads end with it too (a later test's start gets no load of theirs) */
    @After
    public void closeHomes() {
        // The controllers are stepped through pause, stop and destroy in lifecycle order, so each
        // screen releases its loads before the home screens are closed.
        for (org.robolectric.android.controller.ActivityController<HistoryActivity> history : histories) history.pause().stop().destroy();
        new HomeActivityTest().closeHomes();
    }

    HistoryActivity open(Intent intent) {
        histories.add(Robolectric.buildActivity(HistoryActivity.class, intent).setup());
        return histories.get(histories.size() - 1).get();
    }

    static ListView list(HistoryActivity history) {
        return ((PullToRefreshListView) history.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** the question rows the list shows */
    static com.calsazo.education.adapter.FavoriteCursorAdapter rows(HistoryActivity history) {
        // The adapter counts only the cursor's questions, so no header arithmetic is needed here,
        // unlike the ListView helpers.
        return history.allHistoryFragment.adapter;
    }

    static void waitForRows(final HistoryActivity history, final int rows) {
        // The adapter stays null until the fragment's first cursor arrives, so the check tests for
        // null before comparing the count.
        AppTestSupport.waitFor(() -> rows(history) != null && rows(history).getCount() == rows);
    }

    static String image(HistoryActivity history, int row) {
        // The item is the cursor moved to that row, and the image id is read from its "image_uuid"
        // column.
        android.database.Cursor c = (android.database.Cursor) rows(history).getItem(row);
        return c.getString(c.getColumnIndex("image_uuid"));
    }

    static String text(HistoryActivity history, int id) {
        return ((TextView) history.findViewById(id)).getText().toString();
    }

    /**
     * Each upload row gets a local path built from its id and one of the UploadFiles.Columns
     * status values.
     */
    void upload(String imageId, int status) {
        ContentValues values = new ContentValues();
        values.put(UploadFiles.Columns.IMAGE_UUID, imageId);
        values.put(UploadFiles.Columns.LOCAL_PATH, "/sdcard/" + imageId + ".jpg");
        values.put(UploadFiles.Columns.STATUS, status);
        app.getContentResolver().insert(UploadFiles.Columns.URI, values);
    }

    static void pick(int position) {
        // The menu belongs to the latest dialog; these tests use item 0 to send the failed uploads
        // again and item 1 to delete them.
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        menu.performItemClick(null, position, position);
    }

    /** Jobs: the counts of failed and recognising uploads; all failed ones sent again, or deleted; the empty list's camera. */
    @Test
    public void failedUploadsAreRetriedOrDeletedAndEmptyListOpensCamera() {
        // Two failed uploads and one still recognising give the texts "2道题目上传失败" and "1道题正在识别中..."
        // checked below.
        upload("f1", UploadFiles.Columns.STATUS_FAILED);
        upload("f2", UploadFiles.Columns.STATUS_FAILED);
        upload("r1", UploadFiles.Columns.STATUS_RECOGNIZING);
        HomeActivity home = HomeActivityTest.home(app, new Intent(app, HomeActivity.class)).get();
        HomeActivityTest.tap(home.findViewById(R.id.histroy));
        // The history screen is opened with the very intent the home screen started, so it gets
        // whatever extras the real path passes.
        final HistoryActivity history = open(G7TestSupport.started(home));
        assertEquals("拍题记录", history.mTitleTv.getText().toString());
        assertEquals("2道题目上传失败", text(history, R.id.upload_textview));
        assertEquals("1道题正在识别中...", text(history, R.id.recognizing));

        history.findViewById(R.id.upload_enterance).performClick();
        pick(0);
        // After item 0 the failed count is already 0 in the store, before the screen updates.
        assertEquals(0, UploadFilesDao.getFailedCount(app));
        java.util.Set<String> sent = new java.util.HashSet<String>();
        // Every started service is drained, and only UploadService intents add their upload_id, so
        // other services do not affect the set.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (UploadService.class.getName().equals(i.getComponent().getClassName())) sent.add(i.getStringExtra("upload_id"));
        }
        assertTrue(sent.toString(), sent.contains("f1") && sent.contains("f2"));
        // The entry hides only once the changed count reaches the screen, so the test waits for
        // it.
        AppTestSupport.waitFor(() -> history.findViewById(R.id.upload_enterance).getVisibility() == View.GONE);

        // they fail again, and are deleted
        ImageStatusDao.updateStatus(app, "f1", UploadFiles.Columns.STATUS_FAILED);
        ImageStatusDao.updateStatus(app, "f2", UploadFiles.Columns.STATUS_FAILED);
        AppTestSupport.waitFor(() -> history.findViewById(R.id.upload_enterance).getVisibility() == View.VISIBLE);
        history.findViewById(R.id.upload_enterance).performClick();
        pick(1);
        AppTestSupport.waitFor(() -> history.findViewById(R.id.upload_enterance).getVisibility() == View.GONE);
        assertEquals(0, UploadFilesDao.getFailedCount(app));
        // Deleting removes only the failed uploads; the recognising one still counts 1.
        assertEquals(1, UploadFilesDao.getRecognizingCount(app));

        // no questions yet: the empty list offers the camera
        waitForRows(history, 0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
        HomeActivityTest.tap(history.findViewById(R.id.take_image));
        assertEquals(CWACCameraActivity.class.getName(), HomeActivityTest.next(home));
    }

    /** Job: manage mode selects questions, deletes them here and on the server, and ends. */
    @Test
    public void manageModeDeletesSelectedQuestions() {
        G5TestSupport.signIn(server, app, HomeActivityTest.MOBILE);
        HomeActivity home = HomeActivityTest.home(app, new Intent(app, HomeActivity.class)).get();
        HomeActivityTest.tap(home.findViewById(R.id.histroy));
        final HistoryActivity history = open(G7TestSupport.started(home));
        // The signed-in account's questions on the server give three rows.
        waitForRows(history, 3);
        final int stored = server.collection("questions").size();
        history.mRightBtn.performClick();
        ((ListView) history.actionDialog.getContentView()).performItemClick(null, 0, 0);
        assertEquals("", history.mTitleTv.getText().toString());
        assertEquals(View.GONE, history.mRightBtn.getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_batch_delete).getVisibility());
        ListView list = list(history);
        View row = rows(history).getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete_ll).getVisibility());
        // Each row's delete_ll toggles that row's selection, and delete_bt then deletes everything
        // selected.
        row.findViewById(R.id.delete_ll).performClick();

        history.findViewById(R.id.delete_bt).performClick();
        waitForRows(history, 2);
        // One question fewer on the server shows the deletion was sent there as well as applied to
        // the local list.
        assertEquals(stored - 1, server.collection("questions").size());
        assertEquals("拍题记录", history.mTitleTv.getText().toString());
        assertEquals(View.VISIBLE, history.mRightBtn.getVisibility());
        // The fresh row's delete_ll is hidden again, which shows that manage mode has ended.
        assertEquals(View.GONE, rows(history).getView(0, null, list).findViewById(R.id.delete_ll).getVisibility());
    }

    /** Job: the list pulls the newest page of questions, then the older page after its last row. */
    @Test
    public void historyPagesThroughTheServer() {
        G5TestSupport.signIn(server, app, HomeActivityTest.MOBILE);
        // 21 copies of stored question 2 get image ids img-p1 to img-p21, ids 9101 to 9121 and
        // rising update times, so img-p21 is the newest.
        for (int i = 1; i <= 21; i++) {
            JsonObject q = server.collection("questions").get(2).getAsJsonObject().deepCopy();
            q.getAsJsonObject("question").addProperty("image_id", "img-p" + i);
            q.getAsJsonObject("question").addProperty("id", 9100 + i);
            q.getAsJsonObject("question").addProperty("update_time", 1427732000000L + i);
            server.collection("questions").add(q);
        }
        final HistoryActivity history = open(new Intent(app, HistoryActivity.class));
        // The list starts out empty, and the first page is only loaded by the pull-down.
        waitForRows(history, 0);
        final PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.pull_refresh_list);
        G4TestSupport.pullDown(pull);
        // the pull up waits for the whole first page to be stored
        AppTestSupport.waitFor(() -> !pull.isRefreshing() && rows(history).getCount() == 20 && "img-p2".equals(image(history, 19)));
        G5TestSupport.pullUp(pull);
        // 24 rows are the 21 copies plus the account's 3 questions.
        waitForRows(history, 24);
        // newest first, the first page's own questions too
        assertEquals("img-p21", image(history, 0));
        // img-p2, the last row of the first page, has id 9102, so the older page is asked for with
        // that id as max_id.
        assertTrue(G5TestSupport.asked(server, "/api/question/history", "max_id=9102"));
    }
}
