package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.AllFriendsCountModel;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.model.DynamicTeacherMessageArrMo;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.RecommendSpecialListMode;
import com.calsazo.education.model.SimpleResp;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 学习圈动态: feeds, a teacher's dynamics and their comments and up-votes, publishing and deleting
 * a dynamic, the recommended specials. Each reply goes to the callback as the model its caller
 * expects.
 */
public final class DynamicRequest extends BaseApi {

	static final String API = "http://webapi.learning.example/api/";
	static final String TEACHER_API = "http://webapi.learning.example/teacher/api/";

	/** what a reply is turned into */
	static final int MODEL = 0, RESULT = 1, JSON = 2, MESSAGE = 3, ADD = 4, REMOVE = 5;

	/** 列表类型 of the screen that asks (fragment type or list type) */
	final int type;
	private RankListItem rankItem;

	public DynamicRequest(Context context, int type) {
		super(context);
		this.type = type;
	}

	/** the friend whose dynamics are listed */
	public void setRankItem(RankListItem rankItem) {
		this.rankItem = rankItem;
	}

	/** one teacher's dynamics, pageSize after lastId (null: the newest) → DynamicMode */
	public void request(int pageSize, String teacherId, String lastId) {
		RequestParams params = new RequestParams();
		params.put("teacher_id", teacherId);
		params.put("page_size", String.valueOf(pageSize));
		params.put("last_id", lastId == null ? "" : lastId);
		post(TEACHER_API + "dynamic/listByTeacher", params, DynamicMode.class, MODEL);
	}

	/**
	 * a feed: 1 my teachers, 2 friends, 3 a knowledge point, 4 a friend's, 5 mine; pageSize after the
	 * dynamic whose id is keyword ("": the newest) → DynamicMode
	 */
	public void requestDynamics(int type, String pageSize, String keyword, String userId, int knowledgeId) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		params.put("page_size", pageSize);
		params.put("last_id", keyword == null ? "" : keyword);
		params.put("user_id", userId == null ? "" : userId);
		params.put("knowledge_id", knowledgeId > 0 ? String.valueOf(knowledgeId) : "");
		post(API + "dynamic/list", params, DynamicMode.class, MODEL);
	}

	/** → AllFriendsCountModel */
	public void requestFriendsCount() {
		post(API + "friend/count", new RequestParams(), AllFriendsCountModel.class, MODEL);
	}

	/** the number of teachers the user follows → JSONObject {status, msg, result} */
	public void requestTeachers() {
		post(TEACHER_API + "follow/getTotalFollowedByUserId", new RequestParams(), null, JSON);
	}

	/** recommended specials, page of count → RecommendSpecialListMode */
	public void request(String page, String count, int gradeId, int subjectId, int knowledgeId) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", count);
		params.put("grade_id", String.valueOf(gradeId));
		params.put("subject_id", subjectId > 0 ? String.valueOf(subjectId) : "");
		params.put("knowledge_id", knowledgeId > 0 ? String.valueOf(knowledgeId) : "");
		post(API + "special/recommend", params, RecommendSpecialListMode.class, MODEL);
	}

	/** 发布动态 of the given type about itemId → SimpleResp, or the server's message on failure */
	public void publish(String type, String itemId, String content) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("item_id", itemId);
		params.put("content", content);
		post(API + "dynamic/publish", params, SimpleResp.class, MESSAGE);
	}

	/** → DynamicMode holding the one dynamic */
	public void requestDynamicDetail(String dynamicId, String userId) {
		RequestParams params = new RequestParams();
		params.put("dynamic_id", dynamicId);
		params.put("user_id", userId);
		post(TEACHER_API + "dynamic/detail", params, DynamicMode.class, MODEL);
	}

	/** comments after the one whose id is timeTip ("0": from the start) → DynamicTeacherMessageArrMo.Result */
	public void requestComments(String dynamicId, String userId, String timeTip) {
		RequestParams params = new RequestParams();
		params.put("dynamic_id", dynamicId);
		params.put("user_id", userId);
		params.put("time_tip", "0".equals(timeTip) ? "" : timeTip);
		post(TEACHER_API + "dynamic/comments", params, DynamicTeacherMessageArrMo.class, RESULT);
	}

	/** a comment, or a reply to replyToId → "AddSuccess" / "AddFail" */
	public void addComment(String dynamicId, String userId, Long replyToId, String content) {
		RequestParams params = new RequestParams();
		params.put("dynamic_id", dynamicId);
		params.put("user_id", userId);
		params.put("reply_to_id", replyToId == null ? "" : String.valueOf(replyToId));
		params.put("content", content);
		post(TEACHER_API + "dynamic/comment/add", params, SimpleResp.class, ADD);
	}

	/** → "RemoveSuccess" / "RemoveFail" */
	public void removeComment(String commentId, String userId) {
		RequestParams params = new RequestParams();
		params.put("comment_id", commentId);
		params.put("user_id", userId);
		post(TEACHER_API + "dynamic/comment/remove", params, SimpleResp.class, REMOVE);
	}

	/** → SimpleResp */
	public void upVote(String dynamicId, String userId) {
		RequestParams params = new RequestParams();
		params.put("dynamic_id", dynamicId);
		params.put("user_id", userId);
		post(TEACHER_API + "dynamic/upVote", params, SimpleResp.class, MODEL);
	}

	/** → SimpleResp */
	public void cancelUpVote(String dynamicId, String userId) {
		RequestParams params = new RequestParams();
		params.put("dynamic_id", dynamicId);
		params.put("user_id", userId);
		post(TEACHER_API + "dynamic/cancelUpVote", params, SimpleResp.class, MODEL);
	}

	/** 删除自己的动态 → SimpleResp */
	public void delete(String dynamicId) {
		RequestParams params = new RequestParams();
		params.put("dynamic_id", dynamicId);
		post(API + "dynamic/delete", params, SimpleResp.class, MODEL);
	}

	/** counts one share of the special → SimpleResp */
	public void reportShare(String specialId) {
		RequestParams params = new RequestParams();
		params.put("special_id", specialId);
		post(API + "special/share", params, SimpleResp.class, MODEL);
	}

	private void post(String url, RequestParams params, Class<?> model, int kind) {
		ReplyHandler handler = new ReplyHandler(this, model, kind);
		if (!NetworkUtil.isNetworkAvailable(context)) {
			showNoNetwork();
			handler.fail(null);
			return;
		}
		HttpHelper.post(context, false, url, params, new XXBHttpResponseHandler(context, handler));
	}

	static final class ReplyHandler extends AsyncHttpResponseHandler {
		final DynamicRequest owner;
		final Class<?> model;
		final int kind;

		ReplyHandler(DynamicRequest owner, Class<?> model, int kind) {
			this.owner = owner;
			this.model = model;
			this.kind = kind;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			if (owner.callback == null) return;
			String text = body == null ? "" : new String(body);
			try {
				if (kind == JSON) {
					JSONObject json = new JSONObject(text);
					if (json.optInt("status", -1) == 0) owner.callback.onSuccess(json);
					else owner.callback.onFailure(json);
					return;
				}
				Object data = new Gson().fromJson(text, model);
				int status = new JSONObject(text).optInt("status", -1);
				if (data == null || status != 0) {
					fail(data == null ? null : new JSONObject(text).optString("msg"));
				} else if (kind == RESULT) {
					owner.callback.onSuccess(((DynamicTeacherMessageArrMo) data).result == null
							? new DynamicTeacherMessageArrMo.Result() : ((DynamicTeacherMessageArrMo) data).result);
				} else if (kind == ADD) {
					owner.callback.onSuccess("AddSuccess");
				} else if (kind == REMOVE) {
					owner.callback.onSuccess("RemoveSuccess");
				} else {
					owner.callback.onSuccess(data);
				}
			} catch (Exception e) {
				fail(null);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			fail(null);
		}

		/** the failure as its caller reads it */
		void fail(String message) {
			if (owner.callback == null) return;
			if (kind == ADD) {
				owner.callback.onFailure("AddFail");
			} else if (kind == REMOVE) {
				owner.callback.onFailure("RemoveFail");
			} else {
				owner.callback.onFailure(message);
			}
		}
	}
}
