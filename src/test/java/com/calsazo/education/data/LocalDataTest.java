/*
 * Exercises the content-provider data layer behind the history and home screens against the
 * Robolectric application's database. One test stores an answer through AnswerDao, marks it
 * selected, and reads it back through ProblemLoader's cursor and a direct selection query. Another
 * inserts upload rows with the private upload helper and watches the UploadObserver registered on
 * the upload URI report the failed count once the main looper is drained. A third seeds the test
 * server's questions collection and checks that ImageStatusDao.refresh clears the recognising
 * state only for the photo the server has a record for.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.calsazo.education.AppTestSupport;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UploadFiles;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

	/** The history list: a problem stored for an answer shows through the loader, and a selection is found and ended. */
	@Test
	public void aStoredProblemComesBackThroughTheHistoryLoader() {
		Context app = RuntimeEnvironment.getApplication();
		// The fifth and sixth arguments, 1 and 200, are what the cursor must later report as
		// status and statusCode, and 77 becomes the id column.
		AnswerDao.saveQuestion(app, "img-1", "http://img/1.jpg", "camera", 1, 200, 2, true, "x+1=2", "77");
		// the same answers again keep what was shown
		AnswerDao.saveQuestion(app, "img-1", "http://img/1.jpg", "camera", AnswerDao.getState(app, "img-1"),
				AnswerDao.queryStatus(app, "img-1"), 2, false, "", "77");
		// Flags the row so the is_selected = 1 query below finds exactly one row.
		AnswerDao.updateSelected(app, "img-1", 1);

		// loadInBackground is called directly on the test thread, so no LoaderManager is involved.
		Cursor cursor = new ProblemLoader(app).loadInBackground();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertTrue(cursor.getColumnIndex("_id") >= 0);
		// The cursor must expose every name in ProblemLoader.COLUMNS as well as _id.
		assertTrue(Arrays.asList(cursor.getColumnNames()).containsAll(Arrays.asList(ProblemLoader.COLUMNS)));
		assertEquals("77", cursor.getString(cursor.getColumnIndex("id")));
		assertEquals("x+1=2", cursor.getString(cursor.getColumnIndex("content")));
		assertEquals(1, cursor.getInt(cursor.getColumnIndex("status")));
		assertEquals(200, cursor.getInt(cursor.getColumnIndex("statusCode")));
		cursor.close();

		// HistoryActivity's batch delete reads the selection this way
		Cursor selected = app.getContentResolver().query(Problem.Columns.URI, new String[] { "image_uuid", "is_selected" },
				"is_selected = ?", new String[] { "1" }, null);
		assertEquals(1, selected.getCount());
		selected.close();
		// AnswerDao.update with only a context must clear every selection, since the count that
		// follows has to be zero.
		AnswerDao.update(app);
		assertEquals(0, AnswerDao.count(app, Problem.Columns.URI, "is_selected = ?", "1"));
	}

	/** The upload banner of the history screen: counts, re-upload and delete, told through the observer it registers. */
	@Test
	public void uploadCountsReachTheObserverTheHistoryScreenRegisters() {
		Context app = RuntimeEnvironment.getApplication();
		// A one-slot array lets the anonymous callback record the last value it was given; -1
		// means it was never called.
		final int[] told = { -1 };
		app.getContentResolver().registerContentObserver(UploadFiles.Columns.URI, true,
				new UploadObserver(app, new UploadStatusBackForUi() {
					public void uploadStatus(int uploadStatus) {
						told[0] = uploadStatus;
					}
				}));
		upload(app, "a", UploadFiles.Columns.STATUS_FAILED);
		upload(app, "b", UploadFiles.Columns.STATUS_FAILED);
		upload(app, "c", UploadFiles.Columns.STATUS_RECOGNIZING);
		// Draining the main looper runs whatever the observer posted before the reported value is
		// read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Rows a and b are failed, so the observer reports 2; the recognising row c is not
		// counted.
		assertEquals(2, told[0]);
		assertEquals(2, UploadFilesDao.getFailedCount(app));
		assertEquals(1, UploadFilesDao.getRecognizingCount(app));
		// Only c, the recognising row, is pending.
		assertEquals(Arrays.asList("c"), ImageStatusDao.getPendingImageIds(app));

		// One failed row moves to uploading and c to answered, then what is still failed is
		// deleted, leaving no failures to report.
		UploadFilesDao.markUploading(app, UploadFilesDao.getFailedIds(app).get(0));
		ImageStatusDao.updateStatus(app, "c", UploadFiles.Columns.STATUS_ANSWERED);
		UploadFilesDao.deleteAllFailed(app);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, told[0]);
		assertEquals(0, UploadFilesDao.getRecognizingCount(app));
		// The assertion relies on a being the first failed id, the one moved to uploading and so
		// spared by deleteAllFailed; its path was built by the helper.
		assertEquals("/sdcard/a.jpg", ImageStatusDao.getLocalPath(app, "a"));
	}

	/** Home's start-up: a photo the server has searched (answers or none) stops counting as being recognised. */
	@Test
	public void refreshMarksThePhotosTheServerHasSearched() {
		final Context app = RuntimeEnvironment.getApplication();
		// Only img-r1 has a record on the server; img-r2 has none.
		AppTestSupport.startServer().collection("questions").add(JsonParser.parseString(
				"{\"question\":{\"image_id\":\"img-r1\",\"image_path\":\"http://img/r1.jpg\",\"search_type\":500}}"));
		upload(app, "img-r1", UploadFiles.Columns.STATUS_RECOGNIZING);
		upload(app, "img-r2", UploadFiles.Columns.STATUS_RECOGNIZING);

		ImageStatusDao.refresh(app);

		// The result is polled for: one recognising row must be left, the photo the server has no
		// record of.
		AppTestSupport.waitFor(() -> UploadFilesDao.getRecognizingCount(app) == 1);
		assertEquals(Arrays.asList("img-r2"), ImageStatusDao.getPendingImageIds(app));
	}

	/**
	 * Inserts an upload row with the given id and status, a local path of /sdcard/ plus the id
	 * plus .jpg, and the current time as its timestamp.
	 */
	private static void upload(Context context, String id, int status) {
		ContentValues values = new ContentValues();
		values.put(UploadFiles.Columns.IMAGE_UUID, id);
		values.put(UploadFiles.Columns.LOCAL_PATH, "/sdcard/" + id + ".jpg");
		values.put(UploadFiles.Columns.STATUS, status);
		values.put(UploadFiles.Columns.TIME_STAMP, System.currentTimeMillis());
		context.getContentResolver().insert(UploadFiles.Columns.URI, values);
	}
}
