package com.calsazo.education.network;

import android.content.Context;
import android.os.AsyncTask;

import com.calsazo.data.pref.UserInfoStore;
import com.calsazo.education.model.BaseModel;
import com.calsazo.education.model.IsUserLoginModel;
import com.calsazo.education.model.UserInfoModel;
import com.calsazo.education.user.UserSession;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 账号请求: sign-in (mobile check, salt code, password), the signed-in user's info and its changes,
 * password change and invite code. Run as a task (execute) it refreshes the signed-in user's info
 * once in the background.
 */
public class LoginTask extends AsyncTask<Context, Void, Object> {

	static final String USER_URL = "https://webapi.learning.example/api/user/";
	static final String CHECK_MOBILE_URL = USER_URL + "checkMobile";
	static final String SALT_CODE_URL = USER_URL + "saltCode";
	static final String LOGIN_URL = USER_URL + "login";
	static final String REGISTER_URL = USER_URL + "register";
	static final String RESET_PASSWORD_URL = USER_URL + "resetPassword";
	static final String IS_LOGIN_URL = USER_URL + "isLogin";
	static final String INFO_URL = USER_URL + "info";
	static final String UPDATE_URL = USER_URL + "update";
	static final String CHANGE_PASSWORD_URL = USER_URL + "changePassword";
	static final String INVITE_INFO_URL = USER_URL + "inviteInfo";
	static final String INVITE_URL = USER_URL + "invite";

	/** the reply as a JSONObject, whatever its status (the callback reads it) */
	static final int REPLY_JSON = 0;
	/** a UserInfoModel, stored as the signed-in user's info; a failure gets the message */
	static final int REPLY_USER_INFO = 1;
	/** IsUserLoginModel.IsLoginResult */
	static final int REPLY_IS_LOGIN = 2;
	/** a BaseModel; status 0 to onSuccess, else onFailure */
	static final int REPLY_BASE = 3;

	/** the tasks executed in this process */
	private static int count;

	protected final Context context;
	ResultCallback callback;

	public LoginTask(Context context) {
		this.context = context;
	}

	public static int getCount() {
		return count;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/** 手机号是否已注册 (JSON: status 0 with result.is_init_passwd for a known mobile) */
	public void checkMobile(String mobile) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		post(CHECK_MOBILE_URL, params, REPLY_JSON);
	}

	/** 登录前的 salt code (JSON: result.salt_code) */
	public void requestSaltCode(String mobile) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("type", "1");
		post(SALT_CODE_URL, params, REPLY_JSON);
	}

	/** 登录 (JSON: status 0 with result.token) */
	public void login(String mobile, String password, String saltCode) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("salt_code", saltCode);
		post(LOGIN_URL, params, REPLY_JSON);
	}

	/** 注册 */
	public void register(String mobile, String password) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		post(REGISTER_URL, params, REPLY_BASE);
	}

	/** 设置密码 for a registered mobile */
	public void resetPassword(String mobile, String password) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		post(RESET_PASSWORD_URL, params, REPLY_BASE);
	}

	/** 是否已登录 (the server's view of the session): IsUserLoginModel.IsLoginResult */
	public void start() {
		post(IS_LOGIN_URL, new RequestParams(), REPLY_IS_LOGIN);
	}

	/** the signed-in user's info (UserInfoModel), kept as UserSession.getUserInfo */
	public void fetchUserInfo() {
		post(INFO_URL, new RequestParams(), REPLY_USER_INFO);
	}

	/** changes the signed-in user's fields (loginname, edu_grade, edu_province, edu_school, ...); JSON reply */
	public void updateUserInfo(RequestParams params) {
		post(UPDATE_URL, params, REPLY_JSON);
	}

	/** a salt code of the type for the signed-in user (JSON: result.salt_code, result.mobile); type "4" 修改密码 */
	public void request(String userId, String type) {
		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("type", type);
		post(SALT_CODE_URL, params, REPLY_JSON);
	}

	/** 修改密码 of the account, with the salt code (token) that request(userId, "4") gave */
	public void changePassword(String account, String newPassword, String token) {
		RequestParams params = new RequestParams();
		params.put("mobile", account);
		params.put("password", newPassword);
		params.put("salt_code", token);
		post(CHANGE_PASSWORD_URL, params, REPLY_BASE);
	}

	/** 邀请说明: in the reply's msg */
	public void getInviteInfo() {
		post(INVITE_INFO_URL, new RequestParams(), REPLY_BASE);
	}

	public void submitInviteCode(String inviteCode) {
		RequestParams params = new RequestParams();
		params.put("invite_code", inviteCode);
		post(INVITE_URL, params, REPLY_BASE);
	}

	@Override
	protected void onPreExecute() {
		count++;
	}

	/** the signed-in user's info, asked on this thread */
	@Override
	protected Object doInBackground(Context... contexts) {
		ReplyHandler handler = new ReplyHandler(this, REPLY_USER_INFO);
		handler.deliver = false;
		HttpHelper.post(context, true, INFO_URL, new RequestParams(), handler);
		return handler.result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback == null) return;
		if (result instanceof UserInfoModel) {
			callback.onSuccess(result);
		} else {
			callback.onFailure(result);
		}
	}

	void post(String url, RequestParams params, int reply) {
		ReplyHandler handler = new ReplyHandler(this, reply);
		if (!NetworkUtil.isNetworkAvailable(context)) {
			handler.onFailure(0, null, null, null);
			return;
		}
		HttpHelper.post(context, false, url, params, handler);
	}

	static final class ReplyHandler extends AsyncHttpResponseHandler {
		final LoginTask task;
		final int reply;
		/** false: the outcome is only kept in result (and ok) */
		boolean deliver = true;
		Object result;

		ReplyHandler(LoginTask task, int reply) {
			this.task = task;
			this.reply = reply;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			String text;
			try {
				text = new String(body, "UTF-8");
			} catch (Exception e) {
				text = "";
			}
			Object success = null;
			try {
				if (reply == REPLY_JSON) {
					success = new JSONObject(text);
					result = success;
				} else if (reply == REPLY_USER_INFO) {
					UserInfoModel model = new Gson().fromJson(text, UserInfoModel.class);
					result = model.msg;
					if (model.status == 0 && model.result != null) {
						UserInfoStore.saveUserInfo(task.context, model.result);
						UserSession.setUserType(task.context, model.result.member == null ? "" : model.result.member.member_status);
						UserSession.setMemberStatus(task.context, model.result.member == null ? "0" : model.result.member.member_status,
								model.result.member == null ? 0L : model.result.member.expire_time);
						success = model;
						result = model;
					}
				} else if (reply == REPLY_IS_LOGIN) {
					IsUserLoginModel model = new Gson().fromJson(text, IsUserLoginModel.class);
					result = model;
					if (model.status == 0 && model.result != null) success = model.result;
				} else {
					BaseModel model = new Gson().fromJson(text, BaseModel.class);
					result = model;
					if (model.status == 0) success = model;
				}
			} catch (Exception e) {
				result = null;
			}
			if (!deliver || task.callback == null) return;
			if (success != null) {
				task.callback.onSuccess(success);
			} else {
				task.callback.onFailure(result == null ? "网络连接失败" : result);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			result = "网络连接失败";
			if (deliver && task.callback != null) task.callback.onFailure(result);
		}
	}
}
