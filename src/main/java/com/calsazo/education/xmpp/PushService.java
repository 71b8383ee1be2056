/*
 * Polls the server every 30 seconds while the service lives and turns each returned push into
 * either a home-screen call or a notification. The handler loop starts in onCreate and stops in
 * onDestroy. onStartCommand only records the user id that the pull sends, and START_STICKY asks
 * the system to restart a killed service with a null intent, which leaves userId unset until
 * another start passes one. Counts per notification id live in a static SparseIntArray that
 * getPushCount and setPushCount share with other callers, so they outlast one service instance
 * within the process.
 */
package com.calsazo.education.xmpp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.SparseIntArray;

import com.calsazo.education.HomeActivity;
import com.calsazo.education.R;
import com.calsazo.education.user.UserSession;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 推送服务: keeps a count per notification id and, while it runs, asks the server every 30 s for
 * the pushes waiting for the signed-in user. A push with a code goes to the home screen
 * (handlePushCode, refreshStore); any other becomes a notification that opens the home screen
 * with the push's fields as extras, where handleIntentExtras routes it.
 */
public class PushService extends Service {

	static final String PULL_URL = "http://webapi.learning.example/api/push/pull";
	static final long INTERVAL = 30 * 1000;

	private static final SparseIntArray counts = new SparseIntArray();

	/** the user the home screen started this service for ("user_id") */
	String userId;

	private final Handler handler = new Handler();
	/**
	 * Each run pulls and then schedules itself again, so the single post in onCreate keeps the
	 * loop going until removeCallbacks in onDestroy.
	 */
	private final Runnable pull = new Runnable() {
		@Override
		public void run() {
			pull();
			handler.postDelayed(this, INTERVAL);
		}
	};

	public static int getPushCount(int notifyId) {
		// SparseIntArray.get returns 0 for an id never set, so the first push for an id counts as
		// 1.
		return counts.get(notifyId);
	}

	public static void setPushCount(int notifyId, int count) {
		counts.put(notifyId, count);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(pull);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("user_id")) {
			userId = intent.getStringExtra("user_id");
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(pull);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void pull() {
		// With no signed-in user or no connection this tick sends nothing, but run still schedules
		// the next one.
		if (UserSession.isLoggedIn(this) && NetworkUtil.isNetworkAvailable(this)) {
			RequestParams params = new RequestParams();
			params.put("user_id", userId);
			HttpHelper.post(this, false, PULL_URL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] body) {
					try {
						// The body is read as a JSON object whose "result" array holds the pushes.
						// A missing array delivers nothing, and a JSONException ends the loop, so
						// the pushes after a bad one are not delivered on that tick.
						JSONArray pushes = new JSONObject(new String(body)).optJSONArray("result");
						for (int i = 0; pushes != null && i < pushes.length(); i++) {
							deliver(pushes.getJSONObject(i));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				}
			});
		}
	}

	final void deliver(JSONObject push) throws JSONException {
		if (push.has("code")) {
			int code = push.getInt("code");
			HomeActivity home = HomeActivity.getInstance();
			if (home != null) {
				home.handlePushCode(code);
			}
			HomeActivity.refreshStore(code);
			return;
		}
		// A push without notifyId takes the fixed default, so all such pushes share one
		// notification and one running count.
		int id = push.optInt("notifyId", 10020);
		int count = getPushCount(id) + 1;
		setPushCount(id, count);
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Integer and Boolean values keep their type as extras; any other value, including longs,
		// doubles and nested JSON, is passed in its string form.
		for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
			String key = keys.next();
			Object value = push.get(key);
			if (value instanceof Integer) {
				intent.putExtra(key, (Integer) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(key, (Boolean) value);
			} else {
				intent.putExtra(key, String.valueOf(value));
			}
		}
		intent.putExtra("notifyId", id);
		intent.putExtra("pushCount", count);
		// Using the id as request code gives each notification id its own PendingIntent, and
		// FLAG_UPDATE_CURRENT swaps in the newest extras, so a tap opens the latest push of that
		// id together with its running pushCount.
		PendingIntent pi = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String message = push.optString("message", getString(R.string.app_name));
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setContentTitle(getString(R.string.app_name)).setContentText(message).setContentIntent(pi)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(message).setAutoCancel(true);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}
}
