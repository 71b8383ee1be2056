/*
 * Tracks the recognition state of uploaded photos in the upload-files provider and polls the
 * answers endpoint for those still being recognised. refresh reads the pending ids and posts one
 * request per id. Each StatusHandler holds the application context and its own image id, and moves
 * that photo to answered when the reply shows a finished search. Replies that don't qualify,
 * failed requests and unreadable bodies leave the status unchanged, so the photo is asked about
 * again on the next refresh.
 */
package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.UploadFiles;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 图片识别状态 of the photos taken here: 3 being recognised, 4 answered, 5 given up
 * (UploadFiles.Columns).
 */
public final class ImageStatusDao {

	static final String ANSWERS_URL = "http://webapi.learning.example/api/question/answers_v2";

	private ImageStatusDao() {
	}

	public static String getLocalPath(Context context, String imageId) {
		return AnswerDao.readString(context, UploadFiles.Columns.URI, UploadFiles.Columns.LOCAL_PATH,
				"image_uuid = ?", imageId);
	}

	public static void updateStatus(Context context, String imageId, int status) {
		ContentValues values = new ContentValues();
		values.put(UploadFiles.Columns.STATUS, status);
		context.getContentResolver().update(UploadFiles.Columns.URI, values, "image_uuid = ?",
				new String[] { imageId });
	}

	/** the photos still waiting for their answers */
	public static ArrayList<String> getPendingImageIds(Context context) {
		return UploadFilesDao.ids(context, UploadFiles.Columns.STATUS_RECOGNIZING);
	}

	/**
	 * Asks the server about each photo still being recognised; one it has searched (answers
	 * found or not) counts as answered.
	 */
	public static void refresh(Context context) {
		// Without a context or a network, nothing is asked and no status changes.
		if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		// Ids come oldest first from UploadFilesDao.ids, but each request runs on its own, so
		// replies may arrive in any order.
		for (String imageId : getPendingImageIds(context)) {
			RequestParams params = new RequestParams();
			params.put("image_id", imageId);
			HttpHelper.post(context, false, ANSWERS_URL, params,
					new StatusHandler(context.getApplicationContext(), imageId));
		}
	}

	static final class StatusHandler extends AsyncHttpResponseHandler {
		final Context context;
		final String imageId;

		StatusHandler(Context context, String imageId) {
			this.context = context;
			this.imageId = imageId;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			try {
				JSONObject reply = new JSONObject(new String(body, "UTF-8"));
				JSONObject result = reply.optJSONObject("result");
				// A missing result or question object gives searchType 0, which never qualifies.
				JSONObject question = result == null ? null : result.optJSONObject("question");
				int searchType = question == null ? 0 : question.optInt("search_type");
				// For {"status":0,"result":{"question":{"search_type":400}}} the photo becomes
				// answered; the same body with status 1 or search_type 0 changes nothing.
				if (reply.optInt("status", -1) == 0
						&& (searchType == 200 || searchType == 400 || searchType == 500)) {
					updateStatus(context, imageId, UploadFiles.Columns.STATUS_ANSWERED);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (java.io.UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		}
	}
}
