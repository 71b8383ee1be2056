/*
 * Sends the friend and popularity requests. Each public method builds its RequestParams and hands
 * them, with a path, to post. post appends the path to BASE and gives the reply to a
 * ModelReplyHandler for the model class named. Without a network, post shows a toast and calls
 * onFailure(null) without sending anything. The type given at construction is read only by
 * requestRankList.
 */
package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.BaseModel;
import com.calsazo.education.model.FriendDetailModel;
import com.calsazo.education.model.FriendExerciseModel;
import com.calsazo.education.model.NearbyFriendAmountModel;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.model.SupportMeAmountModel;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.education.model.WhoAddAmountModel;
import com.calsazo.education.model.WhoAddModel;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.RequestParams;

/**
 * 好友与人气（支持）的请求: each reply goes to the callback as its model.
 * type 2 asks for the popularity ranking, any other type for the ranking of my friends.
 */
public class AddFriendDialog extends BaseApi {

	/**
	 * Every path below is appended to this. For example, "delete" gives .../api/friend/delete.
	 */
	static final String BASE = "http://webapi.learning.example/api/friend/";

	/**
	 * This is fixed per instance and picks the ranking that requestRankList asks for, so a screen
	 * wanting both rankings needs two instances.
	 */
	private final int type;

	public AddFriendDialog(Context context, int type) {
		super(context);
		this.type = type;
	}

	/** 解除好友关系 */
	public void deleteFriend(String friendId) {
		post("delete", params("friend_id", friendId), BaseModel.class);
	}

	/** 排行榜; page "" asks for the whole list */
	public void requestRankList(String page) {
		RequestParams params = new RequestParams();
		// A null or empty page sends neither page nor pageSize. Any other page also sends a
		// pageSize fixed at 10; for example, page "2" sends page=2 and pageSize=10.
		if (page != null && page.length() > 0) {
			params.put("page", page);
			params.put("pageSize", "10");
		}
		// Type 2 posts to popularRank; 0, 1 or any other value posts to friendRank.
		post(type == 2 ? "popularRank" : "friendRank", params, RankList.class);
	}

	/** 支持弹框的数据 */
	public void requestSupportDetail(String userId) {
		post("supportDetail", params("user_id", userId), SupportDetailV2.class);
	}

	/** 支持（加人气）某人 */
	public void requestSupport(String userId) {
		post("support", params("to_id", userId), SupportAction.class);
	}

	/** 接受对方的好友请求 */
	public void acceptFriendRequest(String userId) {
		post("accept", params("friend_id", userId), ReceiveFriendRequestModel.class);
	}

	/** 向对方发送好友请求 */
	public void sendFriendRequest(String userId) {
		post("sendRequest", params("to_id", userId), SendAddFriendModel.class);
	}

	public void requestNearbyFriends(String longitude, String latitude, String sortType, String radius, String pageSize, String onlyUnfollowed) {
		RequestParams params = nearbyParams(longitude, latitude, sortType, radius, onlyUnfollowed);
		params.put("pageSize", pageSize);
		post("nearby", params, WhoAddModel.class);
	}

	/**
	 * This sends the same filter as requestNearbyFriends but no pageSize.
	 */
	public void requestNearbyAmount(String longitude, String latitude, String sortType, String radius, String onlyUnfollowed) {
		post("nearbyCount", nearbyParams(longitude, latitude, sortType, radius, onlyUnfollowed), NearbyFriendAmountModel.class);
	}

	/** 加我的人 */
	public void requestWhoAdd(String page, String pageSize) {
		post("whoAdd", pageParams(page, pageSize), WhoAddModel.class);
	}

	/** 加我的人数 */
	public void requestWhoAddAmount() {
		post("whoAddCount", new RequestParams(), WhoAddAmountModel.class);
	}

	/** 支持我的人 */
	public void requestSupportMe(String page, String pageSize) {
		// The reply parses to WhoAddModel, the same type as the whoAdd and nearby replies.
		post("supportMe", pageParams(page, pageSize), WhoAddModel.class);
	}

	public void requestSupportMeAmount() {
		post("supportMeCount", new RequestParams(), SupportMeAmountModel.class);
	}

	public void requestFriendDetail(String id) {
		post("detail", params("user_id", id), FriendDetailModel.class);
	}

	public void requestFriendExercises(String id, String page, String pageSize) {
		// The page parameters are built first, and user_id is then added to the same set.
		RequestParams params = pageParams(page, pageSize);
		params.put("user_id", id);
		post("exercises", params, FriendExerciseModel.class);
	}

	/** 用户最近的一个帖子 */
	public void loadTopic(String userId) {
		post("lastTopic", params("user_id", userId), TopicListModel.class);
	}

	/**
	 * Builds a set with a single key, used by the requests that take one id.
	 */
	private static RequestParams params(String key, String value) {
		RequestParams params = new RequestParams();
		params.put(key, value);
		return params;
	}

	/**
	 * page and pageSize are passed as given. Unlike in requestRankList, neither is checked or
	 * defaulted here.
	 */
	private static RequestParams pageParams(String page, String pageSize) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		return params;
	}

	private static RequestParams nearbyParams(String longitude, String latitude, String sortType, String radius, String onlyUnfollowed) {
		RequestParams params = new RequestParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("sortType", sortType);
		params.put("radius", radius);
		params.put("onlyUnfollowed", onlyUnfollowed);
		return params;
	}

	/**
	 * The network check comes first, so nothing is sent while offline and the caller still gets
	 * onFailure(null) rather than no answer.
	 */
	private void post(String path, RequestParams params, Class<?> model) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			showNoNetwork();
			// callback may be unset, so it is checked first. Without one, the failure shows only
			// as the toast.
			if (callback != null) callback.onFailure(null);
			return;
		}
		// The handler is given this instance and the model class to parse the reply into.
		HttpHelper.post(context, false, BASE + path, params, new ModelReplyHandler(this, model));
	}
}
