/*
 * Shows a special's detail page in a BridgeWebView and keeps the page, the app and the special
 * list in step. onCreate builds the page address from the intent extras and registers the handlers
 * the page may call. It then pushes the user's agent, token and cookie to the page through
 * "userInfoReady" and requests the special's detail; that reply, like every server reply to this
 * activity, lands in onSuccess, which sets the collected flag the right-button menu reads.
 * EventBus events about the whiteboard, comments and shares arrive on the main thread and are
 * forwarded to the page as handler calls, while comment and share counts also go out as
 * SpecialListRefreshEvent. Leaving through the title bar or the back key first tells the page to
 * abort media.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.BoardPlayEvent;
import com.calsazo.education.event.CloseBoardEvent;
import com.calsazo.education.event.CollectDoneEvent;
import com.calsazo.education.event.CommentSuccessEvent;
import com.calsazo.education.event.ShareSuccessEvent;
import com.calsazo.education.event.SpecialListRefreshEvent;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.model.BaseModel;
import com.calsazo.education.model.CollectResultModel;
import com.calsazo.education.model.JsBridgeUserInfo;
import com.calsazo.education.model.JsShareModel;
import com.calsazo.education.network.DynamicRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SpecialRequest;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.util.Logger;
import com.calsazo.education.util.ShareHelper;
import com.calsazo.education.widget.ActionPopup;
import com.calsazo.util.DebugLogger;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeActivity extends BaseFragmentActivity implements ResultCallback {

	private String url;
	/**
	 * Special id from the intent; it must hold a decimal integer because the detail and update
	 * requests parse it with Integer.parseInt, which throws NumberFormatException otherwise.
	 */
	String specialId;
	private String otherId;
	private BridgeWebView webView;
	private String title;
	private String banner2;
	private String description;
	private final String TAG = "JsBridgeActivity";
	/**
	 * Created on the main thread along with the activity, so runnables posted to it run on the UI
	 * thread after the current event finishes.
	 */
	private Handler handler = new Handler();
	Context context;
	ActionPopup popupMenu;
	/**
	 * Whether the current user has collected this special; set from a CollectResultModel reply and
	 * flipped on each other BaseModel reply in onSuccess.
	 */
	boolean collected;
	/**
	 * Position of this special in the list that opened the page (default 0); copied into the
	 * SpecialListRefreshEvent posts so the list knows which row to update.
	 */
	int listPos;
	String unusedField;
	/**
	 * shareText and banner are joined as banner + shareText for share results and SMS; Java string
	 * concatenation turns a null field into the text "null".
	 */
	public String shareText;
	public String banner;
	/**
	 * Share payload built in onCreate from the intent's id, title, description and banner, and
	 * used by the share button.
	 */
	private JsShareModel shareModel;
	AdapterView.OnItemClickListener itemClickListener = new PopupMenuItemClickListener(this);

	/**
	 * Posts a list refresh with zero share and comment deltas, carrying only the position and
	 * slpid.
	 */
	static void notifySpecialListChanged(int pos, int slpid) {
		postSpecialRefresh(pos, 0, slpid, 0);
	}

	/**
	 * Sends an update for this special with the given value; because the activity is the callback,
	 * the reply is handled in onSuccess like every other server reply.
	 */
	static void requestSpecialUpdate(JsBridgeActivity activity, int value) {
		SpecialRequest request = new SpecialRequest(activity);
		request.setCallback(activity);
		request.updateSpecial(Integer.parseInt(activity.specialId), value);
	}

	static void postShare(JsBridgeActivity activity, JsShareModel model) {
		activity.shareToSocial(model);
	}

	/**
	 * Drops the activity's popup reference and returns null so a caller can clear its own copy in
	 * the same expression.
	 */
	static ActionPopup clearPopupMenu(JsBridgeActivity activity) {
		activity.popupMenu = null;
		return null;
	}

	@Override
	public String title() {
		return "专题详情";
	}


	@Override
	public void onRightClicked() {
		// The menu has one entry whose label follows collected: "取消收藏" when collected, "收藏"
		// otherwise.
		ArrayList<String> texts = new ArrayList<String>();
		if(collected){
			texts.add("取消收藏");
		}else {
			texts.add("收藏");
		}

		ArrayList<Integer> imageResList = new ArrayList<Integer>();

		// The returned popup is kept so clearPopupMenu can later drop it.
		popupMenu = ActionPopup.show(this, itemClickListener, texts, imageResList, 0, mRightBtn, R.drawable.bg_pull, true);
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.selector_msg;
	}

	@Override
	public int rightInnerBtnRes() {
		return R.drawable.ic_share_style;
	}



	@Override
	public void onRightInnerClicked() {
		// Shares the payload built in onCreate, deferred through shareToSocial to a later
		// main-thread turn.
		shareToSocial(shareModel);
	}

	@Override
	public void onLeftClicked() {
		// The page is told to abort media before the base class handles the back action.
		stopMedia();
		super.onLeftClicked();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context  = this;
		// Registered before any early finish below; onDestroy unregisters, so registration stays
		// paired even when specialId is missing.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_js_bridge);
		webView = (BridgeWebView) findViewById(R.id.bridge_webview_special_detail);
		webView.setDefaultHandler(new DefaultHandler());
		webView.setIDebug(new DebugLogger());
		swipeBackLayout.setEnableGesture(false);

		Intent intent = getIntent();
		specialId = intent.getStringExtra("specialId");
		otherId = intent.getStringExtra("otherId");
		title = intent.getStringExtra("title");
		banner2 = intent.getStringExtra("banner");
		description = intent.getStringExtra("description");
		// Defaults to 0 when the caller passed no position.
		listPos = intent.getIntExtra("specialListPos", 0);

		shareModel = new JsShareModel();
		shareModel.id = specialId;
		shareModel.description = description;
		shareModel.title = title;
		shareModel.banner = banner2;

		String token = UserSession.getToken(this);
		// An empty or missing specialId ends the activity at once, and no page, handlers or
		// requests are set up.
		if (android.text.TextUtils.isEmpty(specialId)) {
			ToastUtil.show(this, "专题信息获取失败，刷新一下吧！");
			finish();
		} else {
			//跳到专题首页论题
			if (!android.text.TextUtils.isEmpty(otherId)) {
				// otherId goes after "#" as a URL fragment rather than a query parameter; e.g.
				// specialId 12 and otherId 3 make the address end with "specialId=12#3".
				url = "http://webapi.example/api/special/getSpecialContent?token=" + token + "&specialId="
							+ specialId + "#" + otherId;
			}else {
				url = "http://webapi.example/api/special/getSpecialContent?token=" + token + "&specialId=" + specialId;
			}

			// Each registered name is one the page can invoke; every handler object gets this
			// activity so it can call back into it.
			webView.loadUrl(url);
			// 老师
			webView.registerHandler("toTeacherDetail", new ToTeacherDetailHandler(this));
			//去练习
			webView.registerHandler("toExercises", new ToExercisesHandler(this));
			//全屏白板
			webView.registerHandler("fullScreenBoard",
					new FullScreenBoardHandler(this));
			//分享
			webView.registerHandler("share",
					new ShareHandler(this));
			//评论
			webView.registerHandler("evaluate",
					new EvaluateHandler(this));
			//点赞
			webView.registerHandler("praiseChange",
					new PraiseChangeHandler(this));

			webView.registerHandler("requestFail",
					new ShareFailHandler(this));
			webView.registerHandler("log",
					new LogBridgeHandler(this));

			//通知页面，客户端数据已准备好
			JsBridgeUserInfo userInfo = new JsBridgeUserInfo();
			// Payload for "userInfoReady": user agent, token and cookie, serialized with Gson into
			// one JSON string.
			userInfo.userAgent = UserSession.getUserAgent(this);
			userInfo.token = UserSession.getToken(this);
			userInfo.cookie = UserSession.getCookie(this);
			webView.callHandler("userInfoReady", new Gson().toJson(userInfo), new UserInfoCallback(this));

			SpecialRequest request = new SpecialRequest(this);
			request.setCallback(this);
			// Fetches the special's detail; the reply reaches onSuccess through this callback.
			request.requestDetail(Integer.parseInt(specialId));
		}
	}

	private void shareToSocial(JsShareModel shareModel) {
		// Posting defers the share to a later turn of the main thread's message loop.
		handler.post(new ShareRunnable(this, shareModel));
	}

	public static void start(Context context, int listPos, String specialId, String otherId, String description,
			String title, String banner) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, JsBridgeActivity.class);
		intent.putExtra("specialListPos", listPos);
		intent.putExtra("specialId", specialId);
		intent.putExtra("description", description);
		intent.putExtra("title", title);
		intent.putExtra("banner", banner);
		intent.putExtra("otherId", otherId);
		activity.startActivity(intent);
	}
	
	  /**
	   * Relays a whiteboard's playback state back to the page via "cancelFullScreenBoard"; an
	   * event without an intent is ignored, and missing extras default to paused false and time
	   * 0.0.
	   */
	  public void onEventMainThread(BoardPlayEvent event) {
		    Intent requestData = event.intent;
		    if (requestData != null) {
		      JSONObject jsObj = new JSONObject();

		      String boardUrl = requestData.getStringExtra("board_url");
		      String boardId = requestData.getStringExtra("board_id");
		      boolean isPause = requestData.getBooleanExtra("paused", false);
		      double currentPlayTime = requestData.getDoubleExtra("board_current_time", 0.0D);
		      Logger.e("innerWebViewPlay", "currentTime" + currentPlayTime);
		      try {
		        jsObj.put("id", boardId);
		        jsObj.put("url", boardUrl);
		        jsObj.put("paused", isPause);
		        // JSONObject.put rejects NaN and infinite doubles with JSONException, which the
		        // catch below logs instead of calling the page.
		        jsObj.put("currentTime", currentPlayTime);
		        Logger.e("zt", "innerWebViewPlay:" + isPause);
		        webView.callHandler("cancelFullScreenBoard", jsObj.toString(),
				        new CancelFullScreenBoardCallback(this));
		      }
		      catch (Throwable e) {
		        e.printStackTrace();
		        Logger.e("playPoint throwable", e.toString());
		      }
		    }
		  }
	  
	  public void onEventMainThread(CloseBoardEvent event) {
		    Logger.e("zt", "notifyCloseWB");
		    JSONObject json = new JSONObject();
		    // Tells the page to close its board, passing an empty JSON object.
		    webView.callHandler("closeBoard", json.toString(), new LogDataCallback(this));
		  }
	  
	  /**
	   * Passes the new comment count to the page and to the special list; e.g. count 5 posts
	   * commentCount 5 for row listPos with share delta 0 and slpid -1.
	   */
	  public void onEventMainThread(CommentSuccessEvent event) {
		    Logger.e("zt", "SpecialCommentSuccessEvent:" + event.count);
		    int count = event.count;
		    JSONObject json = new JSONObject();
		    try {
		      json.put("count", count);
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
		    webView.callHandler("evaluateSuccess", json.toString(), new EvaluateSuccessCallback(this));
		    postSpecialRefresh(this.listPos, 0, -1, event.count);
		    Logger.e("", "comment count !!!");
		  }

	  /**
	   * Each successful share counts as one: the page gets count 1, the server gets a share report
	   * for specialId, and the list gets shareCount 1 with slpid -1.
	   */
	  public void onEventMainThread(ShareSuccessEvent event)
	  {
		    Logger.e("zt", "ShareCountEventSuccessEvent");
		    JSONObject json = new JSONObject();
		    try {
		      json.put("count", 1);
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
		    webView.callHandler("shareSuccess", json.toString(), new ShareSuccessCallback(this));
		    DynamicRequest dynamicRequest = new DynamicRequest(context, -1);
		    dynamicRequest.setCallback(this);
		    // The report's reply also arrives in onSuccess, since the activity is its callback.
		    dynamicRequest.reportShare(specialId);
		    postSpecialRefresh(this.listPos, 1, -1, 0);
		  }
	  
	  final void stopMedia() {
		    Logger.e("zt", "closeBoard");
		    JSONObject json = new JSONObject();
		    // Sends "abortMedia" with an empty object; both back paths call this before the
		    // activity leaves.
		    webView.callHandler("abortMedia", json.toString(), new LogDataCallbackTwo(this));
		  }

	  @Override
	  protected void onDestroy() {
		  super.onDestroy();
		  EventBus.getDefault().unregister(this);
	  }

	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
		  String currentPhone = null;
		  // A pending share result is handed to ShareHelper once and the flag cleared, whatever
		  // the request code.
		  if(ActivityFlags.shareResultPending)
		  {
			  String shareContent = banner + shareText;
			  ShareHelper.getInstance(this).handleActivityResult(requestCode, resultCode, data, shareContent);
			  ActivityFlags.shareResultPending = false;
		  }
		  // Request code 90 is the contact pick for SMS sharing and is handled here without
		  // calling super; every other code goes to super.
		  if(requestCode == 90)
		  {
			  String shareContent = banner + shareText;
			  if (resultCode == Activity.RESULT_OK) {
				  Uri contactData = data.getData();
				  Cursor cursorPhone = managedQuery(contactData, null, null, null, null);
				  // Only a contact whose HAS_PHONE_NUMBER column reads "1" has its phone rows
				  // queried by _ID.
				  if (cursorPhone.moveToFirst()) {
					  if (Boolean.parseBoolean(cursorPhone.getString(cursorPhone
							  .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
							  .equalsIgnoreCase("1") ? "true" : "false")) {
						  String contactId = cursorPhone.getString(cursorPhone
								  .getColumnIndex(ContactsContract.Contacts._ID));
						  //得到联系人号码
						  Cursor cursor =
								  getContentResolver()
										  .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
												  null,
												  ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
												  new String[] { contactId },
												  null);
						  // When a contact has several numbers the loop keeps the last; e.g. rows
						  // for two numbers leave currentPhone set to the second.
						  while (cursor.moveToNext()) {
							  currentPhone = (cursor.getString(cursor
									  .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
						  }
						  cursor.close();
					  }
				  }
				  // A contact without a phone number leaves currentPhone null, and no SMS screen
				  // opens.
				  if(currentPhone != null)
				  {
					  try
					  {
						  Intent intent = new Intent();
						  // An smsto: URI with sms_body opens a composer prefilled with the share
						  // text; if starting it throws, the user gets a toast instead.
						  intent.setData(Uri.parse("smsto:" + currentPhone));
						  intent.putExtra("sms_body", shareContent);
						  startActivity(intent);
					  } catch (Exception e)
					  {
						  ToastUtil.show(this,"分享失败，请检查权限设置");
					  }
				  }
			  }
		  }
		  else {
			  super.onActivityResult(requestCode,resultCode,data);
		  }
	  }

	@Override
	public final void onSuccess(Object t) {
		// CollectResultModel is tested first, so it never reaches the toggle branch; any other
		// BaseModel reply flips collected and shows the matching toast.
		if(t instanceof CollectResultModel){
			CollectResultModel model = (CollectResultModel) t;
			collected = model.result.collect?true:false;
		}else if(t instanceof BaseModel){
			Logger.e("zt","BaseModel");
			collected  = collected?false:true;
			if(collected){
				ToastUtil.showCollected(this);
			}else {
				ToastUtil.show(this,"取消收藏");
			}
		}
		// Posted after every success, whatever the reply type.
		CollectDoneEvent e =new CollectDoneEvent();
		EventBus.getDefault().post(e);
	}
	@Override
	public final void onFailure(Object t) {

	}

	/**
	 * Bundles the list position, share and comment deltas and slpid into one event; the comment
	 * and share handlers pass -1 for slpid.
	 */
	static void postSpecialRefresh(int pos, int shareCount, int slpid, int commentCount)
	{
		SpecialListRefreshEvent e = new SpecialListRefreshEvent();
		e.pos = pos;
		e.shareCount = shareCount;
		e.slpid = slpid;
		e.commentCount = commentCount;
		EventBus.getDefault().post(e);
		Logger.e("JsBridge", "refreshSpecialList");
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops media first; the event still goes to the base class, so default back
		// handling proceeds.
		if (KeyEvent.KEYCODE_BACK==keyCode) {
			stopMedia();
		}
		return super.onKeyDown(keyCode, event);
	}



}// class end
