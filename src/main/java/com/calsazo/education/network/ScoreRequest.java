/*
 * Asks the backend for the user's points, coins and unread notice count, and for pages of messages
 * that it stores in MessageListTable through the content resolver. Score and count replies go
 * through ModelReplyHandler. Message replies go through MessagesHandler, which writes the rows
 * before it calls the callback. The callback set on this request receives the outcomes, and a
 * request made offline fails at once with null.
 */
package com.calsazo.education.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calsazo.education.model.BaseModel;
import com.calsazo.education.model.MessageListModel;
import com.calsazo.education.model.MessageListTable;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 金币、积分、未读通知数与消息列表的请求
 */
public class ScoreRequest extends BaseApi {

	static final String SCORE_URL = "http://webapi.learning.example/api/score/get";
	static final String UNREAD_URL = "http://webapi.learning.example/api/message/unreadCount";
	static final String MESSAGES_URL = "http://webapi.learning.example/api/message/list";
	static final int PAGE_SIZE = 10;

	/** flag 1 积分, 2 金币: result.value */
	public static class ScoreModel extends BaseModel {
		public Score result;
	}

	public static class Score {
		public int value;
	}

	/** flag 3 未读通知数: result */
	public static class CountModel extends BaseModel {
		public int result;
	}

	public ScoreRequest(Context context) {
		super(context);
	}

	/** flag 1 积分 / 2 金币 → ScoreModel; 3 未读的系统通知数 → CountModel */
	public void load(int flag) {
		RequestParams params = new RequestParams();
		// Flag 3 switches to the unread-count endpoint with its own params. Every other flag,
		// including values outside 1 and 2, is sent as flag to the score endpoint: flag 2 posts
		// flag="2" and is parsed as a ScoreModel.
		if (flag == 3) {
			params.put("type", "3");
			params.put("read", "0");
			// CountModel extends BaseModel, so ModelReplyHandler sends a reply with a non-zero
			// status to onFailure with the model.
			post(UNREAD_URL, params, new ModelReplyHandler(this, CountModel.class));
		} else {
			params.put("flag", String.valueOf(flag));
			post(SCORE_URL, params, new ModelReplyHandler(this, ScoreModel.class));
		}
	}

	/**
	 * 一页消息 (type 1 抢答, 2 求助, 3 通知), stored in MessageListTable: reload replaces the
	 * stored ones of the type, loadByLastRowId asks for the page before the oldest stored one.
	 */
	public void requestMessages(boolean reload, int type, long userId, boolean loadByLastRowId) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		// A userId of 0 or less leaves user_id out of the request.
		if (userId > 0) params.put("user_id", String.valueOf(userId));
		// A reload starts from the first page, so lastId is left out even when loadByLastRowId is
		// true. With no stored rows of the type, lastId is also omitted.
		if (loadByLastRowId && !reload) {
			String lastId = oldestStoredId(type);
			if (lastId != null) params.put("lastId", lastId);
		}
		post(MESSAGES_URL, params, new MessagesHandler(this, type, reload));
	}

	private String oldestStoredId(int type) {
		// Sorting by TIME ascending makes the first row the oldest stored message of the type. Its
		// ID is returned as text, or null when there are no rows or no cursor.
		Cursor cursor = context.getContentResolver().query(MessageListTable.Columns.URI, new String[] { MessageListTable.Columns.ID },
				MessageListTable.Columns.TYPE + " = ?", new String[] { String.valueOf(type) }, MessageListTable.Columns.TIME + " ASC");
		if (cursor == null) return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// Offline, the callback gets onFailure(null) without a request, and nothing is shown to
		// the user here.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) callback.onFailure(null);
			return;
		}
		HttpHelper.post(context, false, url, params, handler);
	}

	/**
	 * Keeps the type and the reload flag of its request, because rows are stored under the
	 * requested type, not a type read from the messages.
	 */
	static final class MessagesHandler extends AsyncHttpResponseHandler {
		final ScoreRequest owner;
		final int type;
		final boolean reload;

		MessagesHandler(ScoreRequest owner, int type, boolean reload) {
			this.owner = owner;
			this.type = type;
			this.reload = reload;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			MessageListModel model;
			try {
				// A null body makes new String throw and an empty body makes Gson return null.
				// Both end as a null model, so onFailure gets null.
				model = new Gson().fromJson(new String(body, "UTF-8"), MessageListModel.class);
			} catch (Exception e) {
				model = null;
			}
			if (model == null || model.status != 0) {
				if (owner.callback != null) owner.callback.onFailure(model);
				return;
			}
			ContentResolver resolver = owner.context.getContentResolver();
			String[] typeArg = { String.valueOf(type) };
			// Clearing happens only after a reply parsed with status 0, so a failed reload keeps
			// the messages stored before.
			if (reload) {
				resolver.delete(MessageListTable.Columns.URI, MessageListTable.Columns.TYPE + " = ?", typeArg);
			}
			if (model.messages != null) {
				for (MessageListModel.Message m : model.messages) {
					ContentValues values = new ContentValues();
					values.put(MessageListTable.Columns.ID, m.id);
					values.put(MessageListTable.Columns.TYPE, type);
					values.put(MessageListTable.Columns.USER_ID, m.user_id);
					values.put(MessageListTable.Columns.AVATAR, m.avatar);
					values.put(MessageListTable.Columns.NICKNAME, m.nickname);
					values.put(MessageListTable.Columns.MSG, m.msg);
					values.put(MessageListTable.Columns.CONTENT, m.content);
					values.put(MessageListTable.Columns.TIME, m.time);
					values.put(MessageListTable.Columns.TOPIC_ID, m.topic_id);
					// Deleting the same id and type before inserting keeps one row per message: a
					// message already stored from an earlier page is replaced, not duplicated.
					resolver.delete(MessageListTable.Columns.URI, MessageListTable.Columns.ID + " = ? AND " + MessageListTable.Columns.TYPE + " = ?",
							new String[] { m.id, typeArg[0] });
					resolver.insert(MessageListTable.Columns.URI, values);
				}
			}
			// Called after all rows are written, so a reader of MessageListTable already sees the
			// new page.
			if (owner.callback != null) owner.callback.onSuccess(model);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			// A failed request passes null, the same as a request made offline.
			if (owner.callback != null) owner.callback.onFailure(null);
		}
	}
}
