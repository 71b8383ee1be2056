package com.calsazo.education.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.calsazo.education.model.Answer;
import com.calsazo.education.model.AudioBuy;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.Problem;
import com.calsazo.education.user.UserSession;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买记录 of a photo's answers: what was bought, which audios were requested, and the purchase
 * records the server keeps for the signed-in user.
 */
public final class ImageBuyDao {

	static final String BUY_RECORDS_URL = "http://webapi.learning.example/api/audio/buyRecords";

	private ImageBuyDao() {
	}

	/** one bit per question index whose audio was requested */
	public static int getBuyFlags(Context context, String imgUuid) {
		return AnswerDao.readInt(context, ImageCache.Columns.URI, ImageCache.Columns.IS_REQUEST_AUDIO,
				"image_uuid = ?", imgUuid);
	}

	/** 1 when the photo's audio was bought */
	public static int getBuyState(Context context, String imgUuid) {
		return AnswerDao.readInt(context, Problem.Columns.URI, Problem.Columns.IS_PAY, "image_uuid = ?", imgUuid);
	}

	/** the answer reply kept for the photo; empty when the answers must be asked for again */
	public static String getHelpState(Context context, String imgUuid) {
		return AnswerDao.readString(context, ImageCache.Columns.URI, ImageCache.Columns.CACHE, "image_uuid = ?",
				imgUuid);
	}

	/** drops the purchase record of the audio the question's answer had */
	public static void delete(Context context, String imgUuid, int questionIndex) {
		String audioId = AnswerDao.readString(context, Answer.Columns.URI, Answer.Columns.AUDIO_ID,
				"image_id = ? and question_index = ?", imgUuid.replaceAll("'", ""), String.valueOf(questionIndex));
		if (!TextUtils.isEmpty(audioId)) {
			context.getContentResolver().delete(AudioBuy.Columns.URI, "audio_id = ?", new String[] { audioId });
		}
	}

	/**
	 * 同步购买记录: the server's purchase records of the signed-in user replace the ones kept
	 * under the current session.
	 */
	public static void sync(Context context) {
		String token = UserSession.getToken(context);
		if (TextUtils.isEmpty(token) || !NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		HttpHelper.post(context, false, BUY_RECORDS_URL, new RequestParams(),
				new SyncHandler(context.getApplicationContext(), token));
	}

	static final class SyncHandler extends AsyncHttpResponseHandler {
		final Context context;
		final String token;

		SyncHandler(Context context, String token) {
			this.context = context;
			this.token = token;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			try {
				JSONObject reply = new JSONObject(new String(body, "UTF-8"));
				JSONArray records = reply.optJSONArray("result");
				if (reply.optInt("status", -1) != 0 || records == null) {
					return;
				}
				context.getContentResolver().delete(AudioBuy.Columns.URI, "token = ? and audio_id is not null",
						new String[] { token });
				for (int i = 0; i < records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put(AudioBuy.Columns.AUDIO_ID, record.optString("audio_id"));
					values.put(AudioBuy.Columns.TOKEN, token);
					values.put(AudioBuy.Columns.USER_ID, record.optString("user_id"));
					values.put(AudioBuy.Columns.TIME_STAMP, record.optLong("time"));
					context.getContentResolver().insert(AudioBuy.Columns.URI, values);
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
