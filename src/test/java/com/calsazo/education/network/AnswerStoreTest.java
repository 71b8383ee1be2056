/*
 * Feeds a canned answer reply to ImageAnswersHandler and checks what the data layer stores from
 * it: the answer fields, the upload and buy state of the photo, and whether the reply counts as
 * new. QuestionApi is wired to a callback that drops the result into a one-slot array, so the
 * outcome can be read right after the direct onSuccess call. The second test syncs purchase
 * records from the test server with ImageBuyDao.sync and shows that only a record for the
 * signed-in user and the answer's audio id marks the photo's audio as bought.
 */
package com.calsazo.education.network;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.calsazo.education.AppTestSupport;
import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.AnswerManager;
import com.calsazo.education.data.ImageBuyDao;
import com.calsazo.education.data.UploadFilesDao;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.AudioBuy;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.model.UploadFiles;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;
import com.calsazo.education.G5TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnswerStoreTest {

	/**
	 * The answer fields hold escaped quotes, a newline and HTML so the test can see they come back
	 * unchanged, and the audio id a9 is what the purchase records are matched against.
	 */
	static final String REPLY = "{\"status\":0,\"msg\":\"\",\"result\":{\"is_ask\":false,"
			+ "\"question\":{\"image_id\":\"img-9\",\"image_path\":\"http://img/9.jpg\",\"search_type\":200,\"from\":\"camera\",\"id\":9},"
			+ "\"answers\":[{\"subject\":1,\"question_body\":\"求 x\",\"quesiton_answer\":\"x = \\\"2\\\"\\n\","
			+ "\"answer_analysis\":\"<b>移项</b>\",\"question_html\":\"<p>x+1=3</p>\",\"question_tag\":\"方程\","
			+ "\"question_id\":\"q9\",\"audio\":{\"id\":\"a9\",\"url\":\"http://audio/9.mp3\",\"duration\":30,\"gold\":2}}]}}";

	/**
	 * Success stores the parsed result in reply[0]; failure stores the string failed, so a later
	 * cast to PASingleModel would throw.
	 */
	static QuestionApi api(Context context, final Object[] reply) {
		QuestionApi api = new QuestionApi(context);
		api.setCallback(new ResultCallback() {
			public void onSuccess(Object result) {
				reply[0] = result;
			}

			public void onFailure(Object result) {
				reply[0] = "failed";
			}
		});
		return api;
	}

	/** The result page: what the answer reply stores comes back as it was, and the photo counts as answered. */
	@Test
	public void answersStoredFromTheReplyComeBackAsTheyWere() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ContentValues upload = new ContentValues();
		upload.put(UploadFiles.Columns.IMAGE_UUID, "img-9");
		upload.put(UploadFiles.Columns.STATUS, UploadFiles.Columns.STATUS_RECOGNIZING);
		app.getContentResolver().insert(UploadFiles.Columns.URI, upload);
		Object[] reply = new Object[1];
		QuestionApi api = api(app, reply);

		// onSuccess is called directly with status 200 and no headers, so no network request is
		// made.
		new ImageAnswersHandler(api).onSuccess(200, null, REPLY.getBytes("UTF-8"));

		// The reply is news here because nothing was stored for img-9 before.
		assertTrue(((PASingleModel) reply[0]).notifySound);
		// Index 0 is the first answer stored for img-9.
		Answer answer = AnswerManager.getAnswer(app, "img-9", 0);
		assertEquals("x = \"2\"\n", answer.questionAnswer);
		assertEquals("<b>移项</b>", answer.quesitonAnalysis);
		assertEquals("<p>x+1=3</p>", answer.questionHtml);
		assertEquals("a9", answer.audio_id);
		// The recognising upload row inserted above no longer counts once answers are stored.
		assertEquals(0, UploadFilesDao.getRecognizingCount(app));
		assertFalse(TextUtils.isEmpty(ImageBuyDao.getHelpState(app, "img-9")));
		assertEquals(200, AnswerDao.queryStatus(app, "img-9"));
		// Buy state 0: the audio has not been bought.
		assertEquals(0, ImageBuyDao.getBuyState(app, "img-9"));

		// the same answers again are not news, and what was shown stays
		AnswerDao.updateStatus(app, "img-9", 3);
		new ImageAnswersHandler(api).onSuccess(200, null, REPLY.getBytes("UTF-8"));
		assertFalse(((PASingleModel) reply[0]).notifySound);
		assertEquals(3, AnswerDao.getState(app, "img-9"));
	}

	/** The purchase check: an answer's audio counts as bought only through a record the server keeps for the signed-in user. */
	@Test
	public void onlyTheServersPurchaseRecordOfTheUserMakesTheAudioBought() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		BackendStandIn server = AppTestSupport.startServer();
		// The records below are keyed by user id; only those for 501 are expected to belong to
		// this account.
		G5TestSupport.signIn(server, app, "13800000501");
		// a9 is bought by another user and a8 by this one for a different audio, so neither makes
		// img-9 bought.
		server.collection("audio_buys").add(JsonParser.parseString("{\"user_id\":\"502\",\"audio_id\":\"a9\"}"));
		server.collection("audio_buys").add(JsonParser.parseString("{\"user_id\":\"501\",\"audio_id\":\"a8\"}"));
		QuestionApi api = api(app, new Object[1]);

		ImageBuyDao.sync(app);
		// Sync completes in the background; the local a8 row shows its records have arrived.
		AppTestSupport.waitFor(() -> app.getContentResolver().query(AudioBuy.Columns.URI, null, "audio_id = ?",
				new String[] { "a8" }, null).getCount() == 1);
		new ImageAnswersHandler(api).onSuccess(200, null, REPLY.getBytes("UTF-8"));
		assertEquals(0, ImageBuyDao.getBuyState(app, "img-9"));

		server.collection("audio_buys").add(JsonParser.parseString("{\"user_id\":\"501\",\"audio_id\":\"a9\"}"));
		ImageBuyDao.sync(app);
		// The reply is replayed on each poll until the new a9 record for this user is synced and
		// the buy state becomes 1.
		AppTestSupport.waitFor(() -> {
			new ImageAnswersHandler(api).onSuccess(200, null, REPLY.getBytes("UTF-8"));
			return ImageBuyDao.getBuyState(app, "img-9") == 1;
		});
	}
}
