/*
 * Shows a Cordova web page with the matched answers for a photographed problem, an exercise-book
 * question or an interactive correction, and connects that page to native screens, payment checks
 * and the local answer stores. onCreate picks one of four modes from the launch extras, loads the
 * matching bundled HTML page and restores the saved answer index. Methods taking a JSONArray
 * unpack page values by position and reply by returning JSON or by firing jQuery document events
 * through sendJavascript. Static helpers take the activity as a parameter so callback classes can
 * reach its package-private state, such as exerciseLists, resultCaches, payType, priceFen and
 * audioId. EventBus is registered in onCreate and unregistered in onDestroy, and relays
 * audio-exercise lists and whiteboard playback state to and from the page.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.R;
import com.google.gson.Gson;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.AnswerIndexDao;
import com.calsazo.education.data.AnswerManager;
import com.calsazo.education.data.ImageBuyDao;
import com.calsazo.education.data.ImageStatusDao;
import com.calsazo.education.event.AudioEvaluateEvent;
import com.calsazo.education.event.AudioExerciseListEvent;
import com.calsazo.education.event.AudioExerciseRequestEvent;
import com.calsazo.education.event.BoardPlayEvent;
import com.calsazo.education.event.CloseBoardEvent;
import com.calsazo.education.event.ImageUpdateEvent;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.education.model.DownLoad;
import com.calsazo.education.model.Problem;
import com.calsazo.education.network.AccountApi;
import com.calsazo.education.network.AnswerLoader;
import com.calsazo.education.network.ExerciseBookListLoader;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.network.QuestionApi;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.FullScreenBoardUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.util.ShareHelper;
import com.calsazo.education.widget.AudioSetDialog;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.DialogCallback;
import com.calsazo.education.widget.ActionPopup;
import com.calsazo.education.widget.ProgressHolder;
import com.calsazo.education.widget.SwipeBackLayout;
import com.calsazo.education.xmpp.PushService;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity driving the result page; it is also the DialogCallback that ToastUtil.showConfirm
 * dialogs report back to through ResultJsCallback.
 */
public class ResultActivity extends DroidGap implements DialogInterface.OnDismissListener,
		DialogCallback {

	/**
	 * Values for mode, assigned once in onCreate from whichever launch-extra marker is found
	 * first; modeNormal is the fallback when no marker key is present.
	 */
	private static int modeNormal = 1;
	private static int modeInteractive = 2;
	private static int modeExerciseBook = 3;
	private static int modeNotification = 4;

	/**
	 * Set only in exercise-book mode and passed with exercisesId to requestExerciseDetail in
	 * getQuestionState.
	 */
	private String teacherId;
	private String exercisesQuestionId;

	String exercisesId;

	/**
	 * In exercise-book mode getQuestionState adds isMember and status 1 to this object's "result"
	 * child and returns that child to the page.
	 */
	JSONObject exerciseResult;

	/**
	 * In interactive mode buildAnswersJson points "index" at the machine answer whose questionId
	 * equals this value.
	 */
	private String interactQuestionId;

	/**
	 * Exercise-book price string from the extras; payExercise parses it as an integer and divides
	 * by 100, so "1500" gives priceFen 15.
	 */
	private String price;

	RelativeLayout audioSetLayout;

	TextView audioSetText, audioEvaluationText;

	/**
	 * Three lists, one per answer slot 0 to 2, created in onCreate; applyAudioExercises clears and
	 * refills the slot it is given.
	 */
	ArrayList<ArrayList<AudioExerciseModel.AudioExercise>> exerciseLists;

	/**
	 * The audio-exercise list of the answer slot that is currently shown.
	 */
	ArrayList<AudioExerciseModel.AudioExercise> currentExercises;

	/**
	 * Maps an answer's question id to its audio-exercise list, so an AudioExerciseRequestEvent can
	 * be answered without a new request.
	 */
	HashMap<String, ArrayList<AudioExerciseModel.AudioExercise>> exercisesByQuestion;

	public SwipeBackLayout swipeBackLayout;

	/**
	 * loadAnswers returns whatever this holds when the request is sent, not the response to that
	 * request.
	 */
	JSONObject cachedResult;

	private ImageButton navLeftButton;
	ImageButton navRightButton;
	private ImageButton navRightTextButton;

	/**
	 * Answer index saved when the screen opened; onDestroy reports the chosen answer to the server
	 * only when selectedIndex differs from it.
	 */
	private int lastIndex;

	String audioId;

	int pendingStatus;

	/**
	 * Amount used in payment dialogs and purchase calls; dialogs show priceFen / 10 with integer
	 * division, so 150 and 155 both display 15, and 0 selects the shorter message without a cost
	 * line.
	 */
	int priceFen;

	/**
	 * Selects which paid event sendPaidEvent fires (1 audioPaid, 2 boardPaid, 3 exercisePaid) and
	 * which dialog text showPayDialog builds; payExercise always sets 3.
	 */
	int payType;

	private int mode;

	private TextView titleView = null;
	Problem problem = new Problem();
	boolean showNavRight = false;

	/**
	 * Set in onCreate and onResume and cleared in onDestroy; dialogs and purchases check that it
	 * is non-null and not finishing before showing anything.
	 */
	public ResultActivity activeActivity = null;
	private int selectedIndex = 0;

	/**
	 * Set by markAwaitingPayment; when request 91 returns RESULT_OK while this is true, the
	 * evaluation screen opens and the flag is cleared.
	 */
	boolean awaitingPayment = false;

	/**
	 * Set by handleLoginExpired on a 401 with id -3; while true, each onResume pushes the session
	 * fields to the page through setUserInfo.
	 */
	private Boolean needRelogin = false;

	String placeholder = "";
	private int isFree = 0;

	private boolean isMember = false;

	/**
	 * One cached exercise summary per answer slot, filled by applyAudioExercises; selectAnswer
	 * redisplays a slot from here when its count is non-zero.
	 */
	ResultInfo[] resultCaches = new ResultInfo[3];

	/**
	 * Guards requestEvaluation: it is cleared before the LoginTask starts, so further taps start
	 * no new task while it stays false.
	 */
	boolean questionLoadable = true;

	ActionPopup popupWindow = null;

	AdapterView.OnItemClickListener itemClickListener = new ResultMenuItemClickListener(
			this);

	/**
	 * Set by markNeedPayRefresh and consumed once in the next onResume, which refreshes the answer
	 * status if the user is logged in.
	 */
	boolean needPayRefresh = false;

	/** 把服务器返回的音频习题整理到对应答案的列表中 */
	static void applyAudioExercises(ResultActivity activity, int requestType,
			AudioExerciseModel model, HashMap map, int index) {
		// Flattens the response groups, in key-set order, into the list of slot index. The first
		// exercise of each non-empty group becomes a header: auidio_index is the group counter and
		// type comes from the ResultItem level (1 or 2, other levels leave type unchanged), or 1
		// when no map is given; later exercises get type 3.
		Set<String> keys = model.result.keySet();
		ArrayList<AudioExerciseModel.AudioExercise> list = activity.exerciseLists
				.get(index);
		// Clearing first keeps a repeated response for the same slot from appending duplicates.
		list.clear();
		int groupIndex = 0;
		// Example: keys A with 2 exercises, B empty and C with 1 exercise give itemCount 3,
		// headers A0 with index 0 and C0 with index 2, and commentCount as the sum of all three
		// comment_count values.
		int commentCount = 0;
		int itemCount = 0;
		for (String key : keys) {
			ArrayList<AudioExerciseModel.AudioExercise> group = model.result
					.get(key);
			if (group != null && group.size() > 0) {
				itemCount += group.size();
				for (int j = 0; j < group.size(); j++) {
					AudioExerciseModel.AudioExercise exercise = group.get(j);
					if (j == 0) {
						// 每组第一个作为组头
						exercise.auidio_index = groupIndex;
						if (map != null) {
							ResultItem info = (ResultItem) map.get(key);
							if (info.level == 1) {
								exercise.type = 1;
							} else if (info.level == 2) {
								exercise.type = 2;
							}
						} else {
							exercise.type = 1;
						}
					} else {
						exercise.type = 3;
					}
					list.add(exercise);
					commentCount += exercise.comment_count;
				}
			}
			// Incremented for empty or null groups as well, so header indexes can skip numbers.
			groupIndex++;
		}
		activity.currentExercises = list;
		activity.exerciseLists.set(index, list);
		// Without an answer in this slot, the summary title stays empty and exercisesByQuestion is
		// left unchanged.
		Answer answer = AnswerManager.getAnswer(activity,
				activity.problem.imgUuid, index);
		String questionId = "";
		if (answer != null) {
			questionId = answer.questionId;
			activity.exercisesByQuestion.put(questionId, list);
		}
		// Summary cached in resultCaches: total is the comment count, count the number of
		// exercises, position the slot.
		ResultInfo info = new ResultInfo(activity);
		info.type = requestType;
		info.total = commentCount;
		info.count = itemCount;
		info.position = index;
		info.title = questionId;
		activity.resultCaches[index] = info;
		// Runs ResultSubjectRunnable on the UI thread through activeActivity.
		activity.notifyResultReady(info);
	}

	static void loadAudioExercises(ResultActivity activity, int requestType,
			String questionId, HashMap map, int index) {
		// The callback carries the request type, level map and slot index so the response can be
		// tied back to the slot that asked for it.
		AnswerLoader loader = new AnswerLoader(activity);
		loader.setCallback(new ResultAudioCallback(activity, requestType, map,
				index));
		loader.loadAudioExercises(questionId);
	}

	/** 余额足够时用金币购买音频讲解 */
	static void buyAudio(ResultActivity activity, String audioId) {
		// The callback keeps audioId so the purchase result is tied to the bought item.
		AnswerLoader loader = new AnswerLoader(activity);
		loader.setCallback(new BuyAudioCallback(activity, audioId));
		loader.buyAudio(audioId);
	}

	static void notifyExercisePaid(ResultActivity activity, Boolean complete) {
		// Always uses pay type 3, so the page receives exercisePaid, and only when complete is
		// true.
		activity.sendPaidEvent(complete, 3);
	}

	static void showPayDialogFor(ResultActivity activity, String price) {
		activity.showPayDialog(price);
	}

	static void notifyPaidByType(ResultActivity activity) {
		// Pay types 1 to 3 fire their matching paid event; 4 or any other value fires nothing.
		if (activity.payType == 1) {
			activity.sendPaidEvent(Boolean.valueOf(true), activity.payType);
		} else if (activity.payType == 2) {
			activity.sendPaidEvent(Boolean.valueOf(true), activity.payType);
		} else if (activity.payType == 3) {
			activity.sendPaidEvent(Boolean.valueOf(true), activity.payType);
		}
	}

	static void showMenuPopup(ResultActivity activity, int menuType) {
		// menuType 0 gives one item, 1 gives two, any other value an empty list; no icons are
		// added and the popup is anchored to navRightButton.
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<Integer> itemIcons = new ArrayList<Integer>();
		if (menuType == 0) {
			items.add("");
		} else if (menuType == 1) {
			items.add("");
			items.add("");
		}
		activity.popupWindow = ActionPopup.show(activity,
				activity.itemClickListener, items, itemIcons, 0,
				activity.navRightButton, R.drawable.bg_pull, true);
	}

	static void loadExerciseSet(ResultActivity activity, String questionId) {
		AnswerLoader loader = new AnswerLoader(activity);
		loader.setCallback(new ExerciseSetCallback(activity, questionId));
		loader.loadExerciseSet(questionId);
	}

	static void requestQuestionStatus(ResultActivity activity) {
		// Asks for the user's total gold; BuyAudioCheckCallback decides what happens next.
		QuestionApi api = new QuestionApi(activity);
		api.setCallback(new BuyAudioCheckCallback(activity));
		api.requestTotalGold();
	}

	static boolean checkNoAnswers(ResultActivity activity, String uuid) {
		return activity.hasNoAnswers(uuid);
	}

	static void showPayAlert(ResultActivity activity) {
		// Starts a purchase with priceFen and type 3 for audioId, only while the activity is
		// alive.
		if (activity.activeActivity != null
				&& !activity.activeActivity.isFinishing()) {
			AppUtil.purchase(activity.activeActivity, activity.priceFen,
					3, new PurchaseSuccessCallback(activity), activity.audioId);
		}
	}

	static void showPaidAudioDialog(ResultActivity activity, String price) {
		// Balance is read before the dialog is built, and awaitingPayment is cleared even when no
		// dialog ends up shown.
		int accountBalance = UserSession.getGold(activity);
		activity.awaitingPayment = false;
		if (activity.activeActivity != null
				&& !activity.activeActivity.isFinishing()) {
			String priceText = price + "";
			String message = "" + priceText + "</p>消费<font color='#3689d5'>"
					+ activity.priceFen / 10
					+ "</font>元(钱包余额<font color='#3689d5'>" + accountBalance
					+ "</font>元)";
			// A zero price leaves out the cost and balance line.
			if (activity.priceFen == 0) {
				message = "" + priceText + "";
			}
			BalanceCheckConfirmListener listener = new BalanceCheckConfirmListener(
					activity);
			if (activity.activeActivity != null
					&& !activity.activeActivity.isFinishing()) {
				new ConfirmDialog(activity, "", "", message, listener).show();
			}
		}
	}

	static void openOwnedExerciseBook(ResultActivity activity, String questionId) {
		// Ignores rapid repeat taps so the screen opens once.
		if (!AppUtil.isFastDoubleClick()) {
			Intent intent = new Intent(activity,
					AudioOwnedExerciseBookActivity.class);
			intent.putExtra("questionId", questionId);
			activity.startActivity(intent);
		}
	}

	static void showRechargeDialog(ResultActivity activity) {
		RechargeConfirmListener listener = new RechargeConfirmListener(activity);
		ConfirmDialog dialog = new ConfirmDialog(activity, "", "",
				"目前的余额不足，请先充值", listener);
		// The dialog is built first but shown only while the activity is alive.
		if (activity.activeActivity != null
				&& !activity.activeActivity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Always returns true.
	 */
	static boolean markAwaitingPayment(ResultActivity activity) {
		activity.awaitingPayment = true;
		return true;
	}

	static void showDeleteDialog(ResultActivity activity) {
		if (activity.problem != null) {
			String imgUuid = activity.problem.imgUuid;
			// The listener receives the image uuid so the confirmed delete targets this problem.
			ResultDeleteConfirmListener listener = new ResultDeleteConfirmListener(activity,
					imgUuid);
			ConfirmDialog dialog = new ConfirmDialog(activity,
					activity.getResources().getString(R.string.cancel),
					activity.getResources().getString(R.string.delete),
					activity.getResources().getString(R.string.alert_delete),
					listener);
			if (!activity.isFinishing()) {
				dialog.show();
			}
		}
	}

	static JSONObject buildMatchedAnswersJson(ResultActivity activity) {
		// Status 1 marks the answers as the matched result.
		return activity.buildAnswersJson(1);
	}

	static void notifyPaymentComplete(ResultActivity activity) {
		if (activity.payType == 1) {
			activity.sendPaidEvent(Boolean.valueOf(true), activity.payType);
		} else if (activity.payType == 2) {
			activity.sendPaidEvent(Boolean.valueOf(true), activity.payType);
		} else if (activity.payType == 3) {
			activity.sendPaidEvent(Boolean.valueOf(true), activity.payType);
		}
	}

	static boolean markNeedPayRefresh(ResultActivity activity) {
		// Always returns true.
		activity.needPayRefresh = true;
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cordova page-load timeout of 30000 ms, and the splash image for the web view.
		super.setIntegerProperty("loadUrlTimeoutValue", 30000);
		super.setIntegerProperty("splashscreen", R.drawable.detail_bg);
		isMember = AppUtil.isMember(this);
		// Registration here is paired with unregister in onDestroy; without it no
		// onEventMainThread handler below runs.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_result_title_webview);
		navLeftButton = (ImageButton) findViewById(R.id.nav_left_btn_web);
		navRightButton = (ImageButton) findViewById(R.id.nav_right_btn);
		navRightTextButton = (ImageButton) findViewById(R.id.nav_right_txt);
		titleView = (TextView) findViewById(R.id.nav_title_tv);
		// Uses the web view from this layout, so the Cordova page sits under the native title bar.
		appView = (CordovaWebView) findViewById(R.id.webview);
		if (Build.VERSION.SDK_INT >= 17) {
			// Lets the page start audio without a user tap; the setting exists from API 17.
			appView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		titleView.setText(getResources().getString(R.string.matched_result));
		navLeftButton.setOnClickListener(new ResultCloseClickListener(this));
		navRightButton.setOnClickListener(new ResultPopupToggleListener(this));
		navRightTextButton.setOnClickListener(new ResultRetryClickListener(this));
		audioSetLayout = (RelativeLayout) findViewById(R.id.layout_audio_exercise_set);
		audioSetText = (TextView) findViewById(R.id.tv_audio_exercise_set);
		audioEvaluationText = (TextView) findViewById(R.id.tv_audio_exercise_evaluation);
		audioSetLayout.setVisibility(View.GONE);
		// Runs before mode is assigned, so the result depends on showNavRight alone; exercise-book
		// mode hides both buttons again below.
		updateNavButtons();

		// 根据Bundle内容来判断插入哪个URL
		Bundle bundle = getIntent().getExtras();

		// Launch extras are required, since bundle is dereferenced here; markers are checked in
		// this order, so the first present key wins.
		if (bundle.containsKey("fromInteract")) { // 来自互动批改
			mode = modeInteractive;
			String imgUuid = bundle.getString("image_id");
			interactQuestionId = bundle.getString("question_id");
			problem.imgUuid = imgUuid;
		} else if (bundle.containsKey("fromExerciseBook")) { // 来自练习册
			mode = modeExerciseBook;

			teacherId = bundle.getString("teacher_id");
			exercisesQuestionId = bundle.getString("question_id");
			exercisesId = bundle.getString("exercises_id");

			price = bundle.getString("price");

			isFree = bundle.getInt("isFree", 0);

			navRightButton.setVisibility(View.GONE);
			navRightTextButton.setVisibility(View.GONE);
		} else if (bundle.containsKey("fromNotification")) { // 来自通知详情
			mode = modeNotification;
			problem = bundle.getParcelable("problem");
			// A value of 1 resets the saved answer index and sets this image's answer status to 3.
			if (bundle.getInt("fromNotification") == 1) {
				AnswerIndexDao.initIndex(this, problem.imgUuid);
				AnswerDao.updateStatus(this, problem.imgUuid, 3);
			}
		} else {
			mode = modeNormal;
			problem = bundle.getParcelable("problem");
		}
		if (mode != modeExerciseBook && problem != null) {
			// 上次选中的答案, 退出时只在选择变化后提交
			lastIndex = Math.max(0, AnswerIndexDao.getIndex(this, problem.imgUuid));
			selectedIndex = lastIndex;
		}
		appView.setOnKeyListener(new ResultKeyListener(this));

		// The swipe-back layout is attached to this activity with its gesture turned off.
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
				R.layout.base, null);
		swipeBackLayout.attachToActivity(this);
		if (swipeBackLayout != null) {
			swipeBackLayout.setEnableGesture(false);
		}

		exerciseLists = new ArrayList<ArrayList<AudioExerciseModel.AudioExercise>>();
		// One empty list per answer slot, matching the three slots read by buildAnswersJson and
		// hasNoAnswers.
		for (int i = 0; i < 3; i++) {
			ArrayList<AudioExerciseModel.AudioExercise> list = new ArrayList<AudioExerciseModel.AudioExercise>();
			exerciseLists.add(list);
		}
		exercisesByQuestion = new HashMap<String, ArrayList<AudioExerciseModel.AudioExercise>>();
		currentExercises = new ArrayList<AudioExerciseModel.AudioExercise>();

		ResultActivity.this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 加载资源文件
		if (mode == modeExerciseBook) {
			loadUrl("file:///android_asset/www/exercise.html");
		} else if (mode == modeInteractive) {
			loadUrl("file:///android_asset/www/interactive.html");
		} else {
			loadUrl("file:///android_asset/www/index.html");
		}

		activeActivity = this;

		// Resets the push counter with id 10010 to zero.
		PushService.setPushCount(10010, 0);
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public void onEventMainThread(AudioEvaluateEvent event) {
		// On success the page receives evaluateSuccess with the last evaluated audioId.
		if (Boolean.valueOf(event.success)) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("", audioId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendJavascript("$(document).trigger('evaluateSuccess', ["
					+ obj.toString() + "]);");
		}

	}

	@Override
	public void onDestroy() {
		Logger.e("", "resultActivity---onDestroy");
		EventBus.getDefault().unregister(this);
		// Only normal and notification modes have a problem row: its hasNewAudio flag is cleared,
		// with single quotes stripped from the uuid before it is used as the selection argument.
		if (mode == modeNormal || mode == modeNotification) {
			String problemId = problem.imgUuid;
			if (this != null && !TextUtils.isEmpty(problemId)) {
				String str = problemId.replaceAll("\'", "");
				ContentValues values = new ContentValues();
				values.put("hasNewAudio", 0);
				String[] selectionArgs = { String.valueOf(str) };
				this.getContentResolver().update(Problem.Columns.URI, values,
						"image_uuid = ?", selectionArgs);
			}
			// Reports the chosen answer only if the selection changed since the screen opened, and
			// only when that slot holds an answer.
			if (lastIndex != selectedIndex) {
				Answer answer = AnswerManager.getAnswer(this, problem.imgUuid,
						selectedIndex);
				if (answer != null && problem != null) {
					String imgUuid = problem.imgUuid;
					String questionId = answer.questionId;
					new QuestionApi(this).requestChoose(questionId, imgUuid);
				}
			}
		}

		// Cleared before super.onDestroy so later dialog checks see no live activity.
		activeActivity = null;
		super.onDestroy();
	}

	/** 放大显示题目图片,优先使用本地下载的文件 */
	public final void showQuestionImage() {
		if (!AppUtil.isFastDoubleClick()) {
			Intent enlargeImageIntent = new Intent(this, ShowImageActivity.class);
			String uuid = problem.imgUuid;
			String photoPath = ImageStatusDao.getLocalPath(this, uuid);
			String imgUrl;
			// A downloaded local file wins over the remote image URL.
			if (!TextUtils.isEmpty(photoPath)) {
				imgUrl = "file://" + photoPath;
			} else {
				imgUrl = problem.img_url;
			}
			enlargeImageIntent.putExtra("zhaopian", "0");
			enlargeImageIntent.putExtra("bitmap_url", imgUrl);
			startActivity(enlargeImageIntent);
		}
	}

	/**
	 * Session fields plus membership; onResume's relogin push sends the same first four fields
	 * without isMember.
	 */
	public final JSONObject buildUserInfo() {
		JSONObject json = new JSONObject();
		String user_agent = UserSession.getUserAgent(this);
		String token = UserSession.getToken(this);
		String cookie = UserSession.getCookie(this);
		String mobile = UserSession.getMobile(this);
		try {
			json.put("user_agent", user_agent);
			json.put("token", token);
			json.put("cookie", cookie);
			json.put("mobile", mobile);
			json.put("isMember", isMember);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public final void selectAnswer(JSONArray value) {
		int index = 0;
		try {
			// The first page value must be an Integer; on a parse failure index stays 0 for saving
			// while selectedIndex keeps its old value.
			index = (Integer) value.get(0);
			selectedIndex = index;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		AnswerIndexDao.saveIndex(this, problem.imgUuid, index);
		// The index must be 0 to 2, the size of resultCaches; a slot with no cached exercises
		// hides the audio set instead.
		ResultInfo result = resultCaches[selectedIndex];
		if (result != null && result.count != 0) {
			notifyResultReady(result);
			currentExercises = exerciseLists.get(selectedIndex);
		} else {
			audioSetLayout.post(new ResultHideHelpRunnable(this));
		}
	}

	/** 评价音频解答 */
	public final void evaluateAudio(JSONArray value) {
		try {
			audioId = (String) value.get(0);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// Checks network, then login, before opening the evaluation screen with request code 60.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
		} else {
			if (!UserSession.isLoggedIn(this)) {
				ToastUtil.showLoginDialog(this, true, -1);
			} else {
				Intent intent = new Intent(this, EvaluateAudioActivity.class);
				intent.putExtra("audio_id", audioId);
				intent.putExtra("image_id", problem.imgUuid);
				intent.putExtra("index", selectedIndex);
				startActivityForResult(intent, 60);
			}
		}
	}

	/** 对音频解答进行支付 */
	public final void onPayRequest(JSONArray value) {
		if (!UserSession.isLoggedIn(this)) {
			ToastUtil.showLoginDialog(this, true, -1);
		} else {

			priceFen = 0;

			String price = "";

			// Expected page layout: 0 audio id, 1 pay type, 3 price amount, 4 price text; element
			// 2 is not read, and a failed parse leaves priceFen at 0.
			try {
				audioId = (String) value.get(0);
				payType = (Integer) value.get(1);
				priceFen = (Integer) value.get(3);
				price = (String) value.get(4);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!TextUtils.isEmpty(price)) {
				if (!price.contains("")) {
					price = price + "";
				}
			} else {
				price = "";
			}

			// Checks login against activeActivity; if not logged in, the pay dialog is shown
			// instead of the pay-status check.
			if (!UserSession.isLoggedIn(activeActivity)) {
				showPayDialog(price);
				return;
			}
			checkAndPay(activeActivity, audioId, new ResultPayStepListener(this,
					price));
		}
	}

	private void showPayDialog(String price) {
		String balanceTxt = "";
		int accountBalance = UserSession.getGold(this);
		// Returns early without an active activity; the check is repeated before showing.
		if (activeActivity == null || activeActivity.isFinishing()) {
			return;
		}
		// Example: priceFen 150 with balance 30 shows 15 as the cost and 30 as the balance.
		String balance = "消费<font color='#3689d5'>" + priceFen / 10
				+ "</font>元(钱包余额" + "<font color='#3689d5'>" + accountBalance
				+ "</font>元)";

		// Each pay type picks its message; a zero priceFen drops the cost text, and pay type 4
		// then leaves an empty message.
		if (payType == 1) {
			String priceText = price + "";
			String fullText = "" + priceText + "" + balance;
			balanceTxt = priceFen == 0 ? "" + priceText + "" : fullText;
		} else if (payType == 2) {
			String priceText = price + "";
			String fullText = "" + priceText + "" + balance;
			balanceTxt = priceFen == 0 ? "" + priceText + "" : fullText;
		} else if (payType == 3) {
			String fullText = ""
					+ activeActivity.getResources().getString(
							R.string.buy_exercisebook_now) + "" + balance;
			balanceTxt = priceFen == 0 ? "" : fullText;
		} else if (payType == 4) {
			balanceTxt = "" + balance;
			if (priceFen == 0) {
				balanceTxt = "";
			}
		}

		BalanceCheckConfirmListener listener = new BalanceCheckConfirmListener(this);

		if (activeActivity == null || activeActivity.isFinishing()) {
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(this, "", "", balanceTxt,
				listener);
		dialog.show();
	}

	/** 购买练习册 */
	public final void payExercise() {
		// Exercise books always use pay type 3 and pass the exercise id as audioId.
		payType = 3;
		audioId = exercisesId;
		if (isFree == 1) {
			priceFen = 0;
		} else {
			// price must be numeric here, or parseInt throws; "1500" gives priceFen 15.
			int i = Integer.parseInt(price);
			priceFen = i / 100;
		}
		if (!UserSession.isLoggedIn(activeActivity)) {
			ToastUtil.showLoginDialog(this, true, -1);
		} else {
			checkAndPay(activeActivity, audioId, new ResultActionHandler(
					this));
		}
	}

	/** 调试使用 */
	public static void logDebugPair(JSONArray value) {
		// Element 0 is the log tag and element 1 the message.
		String tag = "";
		String content = "";
		try {
			tag = (String) value.get(0);
			content = (String) value.get(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.e(tag, content);
	}

	/** 题目与图片不符合，点击进行纠错 */
	public final void showCorrectionDialog() {
		// Uses the stored answer index, not selectedIndex; with no answer in that slot nothing is
		// shown.
		int index = AnswerIndexDao.getIndex(this, problem.imgUuid);
		Answer answer = AnswerManager.getAnswer(this, problem.imgUuid, index);
		if (answer == null) {
			return;
		}
		FeedbackConfirmListener listener = new FeedbackConfirmListener(
				this, answer);
		ConfirmDialog dialog = new ConfirmDialog(this, "", "",
				"此题目与图片不符，是否纠错", listener);
		if (activeActivity == null || activeActivity.isFinishing()) {
			return;
		}
		dialog.show();
	}

	/** 点击请求逻辑 */
	public final void requestEvaluation() {
		if (questionLoadable) {
			// questionLoadable is cleared only when a task actually starts, so with no problem it
			// stays true and a later tap can retry.
			LoginTask task = new LoginTask(this);
			task.setCallback(new ResultHelpCallback(this));
			if (problem != null) {
				questionLoadable = false;
				task.start();
			} else {
				ToastUtil.show(this, "题目不存在。");
			}
		}
	}

	public final void updateNavButtons() {
		// Exercise-book and interactive modes never show right-side buttons; otherwise
		// showNavRight selects the menu button over the text button.
		if (mode == modeExerciseBook || mode == modeInteractive) {
			navRightButton.setVisibility(View.GONE);
			navRightTextButton.setVisibility(View.GONE);
		} else if (showNavRight) {
			navRightButton.setVisibility(View.VISIBLE);
			navRightTextButton.setVisibility(View.GONE);
		} else {
			navRightButton.setVisibility(View.GONE);
			navRightTextButton.setVisibility(View.VISIBLE);
		}
	}

	/** 详情页点击分享按钮 */
	public final void shareQuestion() {
		if (problem == null) {
			return;
		}
		String uuid = problem.imgUuid;
		// The shared link is built from the image uuid.
		String url = "" + uuid;
		ProgressHolder progressHolder = new ProgressHolder(
				this, null, 1,
				"秒杀难题，豁然开朗！又搞定一道难题，小伙伴速速来围观吧。",
				"http://www.edu-share.example/app/imgs/share-header-3.0.png", url);
		// Shown only if the activity is not finishing; the title is set on the holder after show.
		if (!isFinishing()) {
			progressHolder.show();
		}
		progressHolder.setShareTitle("将题目分享到");
	}

	public final void showIntegerOnUi(JSONArray value) throws JSONException {
		// Element 0 must be an Integer or this throws; the value is handled on the UI thread.
		final Integer errorCode = (Integer) value.get(0);
		runOnUiThread(new ResultVipStateRunnable(this, errorCode));
	}

	/** 通知网页支付完成 */
	final void sendPaidEvent(Boolean complete, int payType) {
		// Fires nothing when complete is false or payType is not 1 to 3; otherwise the page
		// receives the current audioId.
		if (complete) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("", audioId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (payType == 1) {
				sendJavascript("$(document).trigger('audioPaid', ["
						+ obj.toString() + "]);");
			} else if (payType == 2) {
				sendJavascript("$(document).trigger('boardPaid', ["
						+ obj.toString() + "]);");
			} else if (payType == 3) {
				sendJavascript("$(document).trigger('exercisePaid', ["
						+ obj.toString() + "]);");
			}
		}
	}

	public final JSONObject buildQuestionJson() {
		// 图片地址为空时从数据库补全
		if (TextUtils.isEmpty(problem.img_url)) {
			problem.img_url = AnswerDao.getImageUrl(this, problem.imgUuid);
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("status", 0);
			JSONObject question = new JSONObject();
			question.put("image_path", getImagePath());
			obj.put("question", question);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private String getImagePath() {
		// 图片地址为空时从第一个答案中取
		if ((mode == modeInteractive || mode == modeNormal || mode == modeNotification)
				&& TextUtils.isEmpty(problem.img_url)) {
			Answer firstAnswer = AnswerManager.getAnswer(activeActivity,
					problem.imgUuid, 0);
			if (firstAnswer != null) {
				problem.img_url = firstAnswer.imgUrl;
				if (problem.img_url == null) {
					problem.img_url = "";
				}
			}
		}

		String url = problem.img_url;
		String photoPath = ImageStatusDao.getLocalPath(this, problem.imgUuid);
		// 图片的加载 先是从本地取下载地址 再看缓存有没有 如果缓存有则直接用
		// 如果没有缓存 执行一次缓存获取
		if (!TextUtils.isEmpty(photoPath)) {
			url = "" + photoPath;
		} else {
			File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
			if (file != null && file.exists()) {
				url = "" + file.getAbsolutePath();
			} else {
				ImageLoader.getInstance().loadImage(url, (ImageSize) null, EDUApplication.circleImageOptions,
						(ImageLoadingListener) null);
			}
		}
		return url;
	}

	/**
	 * Common reply shape: status, a question object with image path and uuid, and the machine
	 * answers array.
	 */
	private JSONObject buildResultJson(int status, String url,
			JSONArray machineAnswers) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("status", status);
			JSONObject question = new JSONObject();
			question.put("image_path", url);
			question.put("image_id", problem.imgUuid);
			obj.put("question", question);
			obj.put("machine_answers", machineAnswers);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private JSONObject buildAnswersJson(int status) {
		ArrayList<Answer> answerList = new ArrayList<Answer>();
		// Empty slots are skipped, so array positions can shift: answers in slots 0 and 2 become
		// positions 0 and 1.
		for (int j = 0; j < 3; j++) {
			Answer answer = AnswerManager.getAnswer(this, problem.imgUuid, j);
			if (answer == null) {
				continue;
			}
			answerList.add(answer);
		}

		// The UI refresh runs only when at least one answer exists.
		if (answerList.size() > 0) {
			runOnUiThread(new ResultRefreshRunnable(this));
		}
		JSONObject obj = buildResultJson(status, getImagePath(),
				AppUtil.toAnswerJsonArray(answerList));

		int index = AnswerIndexDao.getIndex(this, problem.imgUuid);

		int result = ImageBuyDao.getBuyState(this, problem.imgUuid);

		// 互动批改时定位到对应题目的答案
		if (mode == modeInteractive) {
			try {
				JSONArray modules = obj.getJSONArray("machine_answers");
				for (int i = 0; i < modules.length(); i++) {
					JSONObject module = modules.getJSONObject(i);
					String tempQuestionId = module.getString("questionId");
					if (tempQuestionId.equals(interactQuestionId)) {
						index = i;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			obj.put("index", index);
			// The buy state is sent as a boolean, true only when it equals 1.
			obj.put("", result == 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	final JSONObject buildFailedResult() {
		return buildResultJson(-1, getImagePath(), new JSONArray());
	}

	public final JSONObject getQuestionState() {
		JSONObject obj = null;
		// Statuses 500/400 and 200/-1 load from the server when no help state is stored; otherwise
		// they build status-2 answers, with 200/-1 reporting failure when all slots are empty; any
		// other status returns null.
		if (mode != modeExerciseBook) {
			int questionState = AnswerDao.queryStatus(this, problem.imgUuid);
			if (questionState == 500 || questionState == 400) {
				String isHelped = ImageBuyDao.getHelpState(this, problem.imgUuid);
				if (TextUtils.isEmpty(isHelped)) {
					obj = loadAnswers(problem.imgUuid);
				} else {
					obj = buildAnswersJson(2);
				}
			} else if (questionState == 200 || questionState == -1) {
				String isHelped = ImageBuyDao.getHelpState(this, problem.imgUuid);
				if (TextUtils.isEmpty(isHelped)) {
					obj = loadAnswers(problem.imgUuid);
				} else {
					if (hasNoAnswers(problem.imgUuid)) {
						obj = buildFailedResult();
					} else {
						obj = buildAnswersJson(2);
					}
				}
			}
		} else {
			// Exercise-book mode starts the detail request and returns the current exerciseResult
			// at once.
			QuestionApi api = new QuestionApi(activeActivity);
			api.setCallback(new ResultStatusCallback(this));
			api.requestExerciseDetail(teacherId, exercisesQuestionId, exercisesId);
			try {
				exerciseResult.getJSONObject("result").put("isMember", isMember);
				obj = exerciseResult.getJSONObject("result").put("status", 1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * True only when all three answer slots are empty.
	 */
	private boolean hasNoAnswers(String uuid) {
		ArrayList<Answer> answerList = new ArrayList<Answer>();
		for (int j = 0; j < 3; j++) {
			Answer answer = AnswerManager.getAnswer(this, uuid, j);
			if (answer != null) {
				answerList.add(answer);
			}
		}
		if (answerList.size() == 0) {
			return true;
		}
		return false;
	}

	final JSONObject buildNoNetworkResult() {
		// Status -2 marks the no-network reply; buildFailedResult uses -1.
		return buildResultJson(-2, getImagePath(), new JSONArray());
	}

	JSONObject loadAnswers(final String uuid) {
		JSONObject obj = null;
		// Without a network this returns at once with status -2 and sends no request.
		if (!NetworkUtil.isNetworkAvailable(activeActivity)) {
			obj = buildNoNetworkResult();
		} else {
			QuestionApi api = new QuestionApi(this);
			api.setCallback(new ResultLoadCallback(this, uuid));
			api.requestAnswers(uuid);
			obj = cachedResult;
		}
		return obj;
	}

	public final void refreshImage() {
		if (problem != null) {
			// Reloads the URL from the answer table and broadcasts an ImageUpdateEvent for this
			// image.
			problem.img_url = AnswerDao.getImageUrl(this, problem.imgUuid);
			ImageUpdateEvent event = new ImageUpdateEvent(true, problem.imgUuid, false);
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.e("ResultActivity", "onResume");
		activeActivity = this;
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// The push-entry flag is logged once to both analytics agents and then removed from
			// the bundle that was read.
			if (bundle != null && bundle.containsKey("type")) {
				String flag = bundle.getString("type");
				if (!TextUtils.isEmpty(flag)) {
					if (flag.equals("showNewAudio")) {
						MobclickAgent.onEvent(this, "PushEnter_AudioNew");
						TCAgent.onEvent(this, "PushEnter_AudioNew");
					} else if (flag.equals("showResult")) {
						MobclickAgent.onEvent(this, "PushEnter_QuestionNew");
						TCAgent.onEvent(this, "PushEnter_QuestionNew");
					}
					bundle.remove("type");
				}
			}
		}
		// Cleared before the refresh so it runs once per request.
		if (needPayRefresh) {
			needPayRefresh = false;
			Activity activity = this.getActivity();
			if (activity != null) {
				Context context = activity;
				if (UserSession.isLoggedIn(context)) {
					refreshAnswerStatus();
				}
			}
		}

		// 重新登录后把用户信息传给网页
		if (needRelogin) {
			JSONObject obj = new JSONObject();
			String user_agent = UserSession.getUserAgent(this);
			String token = UserSession.getToken(this);
			String cookie = UserSession.getCookie(this);
			String mobile = UserSession.getMobile(this);
			try {
				obj.put("user_agent", user_agent);
				obj.put("token", token);
				obj.put("cookie", cookie);
				obj.put("mobile", mobile);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendJavascript("setUserInfo(" + obj.toString() + ");");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.e("ResultActivity", "onPause");
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 分享回调
		if (ActivityFlags.shareResultPending && problem != null) {
			String proId = "" + problem.imgUuid;
			ShareHelper.getInstance(this).handleActivityResult(requestCode,
					resultCode, intent,
					"秒杀难题，豁然开朗！又搞定一道难题，小伙伴速速来围观吧。" + proId);
			ActivityFlags.shareResultPending = false;
		}
		switch (requestCode) {
		case 1:
			AppUtil.handleActivityResult(this, resultCode, intent);
			break;
		case 2:
			// Result code 90 with data tells the page the help request succeeded.
			if (resultCode == 90 && intent != null && Boolean.valueOf(true)) {
				sendJavascript("$(document).trigger('helpSuccess');");
			}
			break;
		case 3:
			if (getActivity() != null && UserSession.isLoggedIn(getActivity())) {
			}
			break;
		case 21:
		case 1001:
			// Both request codes tell the page to reload media when the media screen reports an
			// update.
			if (resultCode == MoreMediasActivity.RESULT_UPDATE_MEDIA) {
				Logger.e("updateMedia", "");
				sendJavascript("$(document).trigger('updateMedia');");
			}
			break;
		case 90:
			// 选择联系人后通过短信分享
			String sharePhone = null;
			if (resultCode == Activity.RESULT_OK) {
				if (intent == null || intent.getData() == null) {
					ToastUtil.show(this, "未获取到用户数据");
					break;
				}
				Uri contactData = intent.getData();
				Cursor c = getActivity().managedQuery(contactData, null, null,
						null, null);
				// Reads the contact id only when the contact reports a phone number, i.e.
				// has_phone_number equals "1".
				if (c != null
						&& c.moveToFirst()
						&& Boolean.parseBoolean(c.getString(
								c.getColumnIndex("has_phone_number"))
								.equalsIgnoreCase("1") ? "true" : "false")) {
					String id = c.getString(c.getColumnIndex(""));
					Cursor cPhone = null;
					try {
						cPhone = getActivity()
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null, "contact_id = ?",
										new String[] { id }, null);
						if (cPhone != null) {
							// Keeps the last number returned for the contact; a read failure keeps
							// whatever was read before it.
							while (cPhone.moveToNext()) {
								sharePhone = cPhone.getString(cPhone
										.getColumnIndex("data1"));
							}
						}
					} catch (Throwable e) {
						// 读取失败时沿用已读到的号码
					} finally {
						if (cPhone != null) {
							cPhone.close();
						}
					}
				}
			}
			// An SMS with the share text is sent to the chosen number only when one was found.
			if (sharePhone != null && problem != null) {
				String proId = "" + problem.imgUuid;
				Intent tosend = new Intent();
				tosend.setData(Uri.parse("smsto:" + sharePhone));
				tosend.putExtra("sms_body",
						"秒杀难题，豁然开朗！又搞定一道难题，小伙伴速速来围观吧。" + proId);
				startActivity(tosend);
			}
			break;
		case 91:
			// Opens the evaluation screen after a successful payment that markAwaitingPayment
			// flagged, then clears the flag so it fires once.
			if (resultCode == Activity.RESULT_OK && awaitingPayment) {
				Intent evaluateIntent = new Intent(this,
						EvaluateAudioActivity.class);
				evaluateIntent.putExtra("audio_id", audioId);
				evaluateIntent.putExtra("image_id", problem.imgUuid);
				evaluateIntent.putExtra("index", selectedIndex);
				startActivityForResult(evaluateIntent, 60);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				awaitingPayment = false;
			}
			break;
		case 106:
			if (resultCode == Activity.RESULT_CANCELED && intent != null) {
				Logger.e("", "Activity.RESULT_CANCELED");
			}
			break;
		default:
			break;
		}
	}

	private void notifyResultReady(ResultInfo info) {
		// Requires a live activeActivity, since the runnable is posted through it.
		activeActivity.runOnUiThread(new ResultSubjectRunnable(this, info));
	}

	public final void notifyCourseLoaded(int position) {
		// Tells the page the course at this position loaded and has a question.
		JSONObject obj = new JSONObject();
		try {
			obj.put("index", position);
			obj.put("hasQuest", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendJavascript("requestCourseSucc(" + obj.toString() + ");");
	}

	public final void showConfirmDialog() {
		ResultAudioConfirmListener listener = new ResultAudioConfirmListener(
				this);
		ConfirmDialog dialog = new ConfirmDialog(this, "", "", "", listener);
		// The dialog is built first and shown only while the activity is alive.
		if (activeActivity == null || activeActivity.isFinishing()) {
			return;
		}
		dialog.show();
	}

	/** 进入到互动批改界面 */
	public final void openInteractionDetail(JSONArray info) {
		int currentType = 0;
		if (!UserSession.isLoggedIn(this)) {
			ToastUtil.showLoginDialog(this, true, -1);
		} else {
			Integer questionIdValue = 0;
			String teacherId = "";
			String offerId = "";
			// Expected layout: teacher id, offer id, offer type, question id; a non-Integer
			// question id leaves 0, which is sent as "0".
			try {
				teacherId = (String) info.get(0);
				offerId = (String) info.get(1);
				currentType = (Integer) info.get(2);
				Object questionIdObject = info.get(3);
				if (questionIdObject instanceof Integer) {
					questionIdValue = (Integer) questionIdObject;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String questionId = "";
			// -1 means use the selected answer's question id, only in normal or notification
			// modes; elsewhere it stays empty.
			if (questionIdValue.intValue() == -1) {
				if (mode == modeNormal || mode == modeNotification) {
					Answer answer = AnswerManager.getAnswer(this, problem.imgUuid,
							selectedIndex);
					questionId = answer != null ? answer.questionId : "";
				}
			} else {
				questionId = String.valueOf(questionIdValue);
			}

			String studentId = UserSession.getUserId(this);
			Intent intent = new Intent(this, InteractionStudyDetailActivity.class);
			intent.putExtra("teacherId", teacherId);
			intent.putExtra("teacherOfferId", offerId);
			intent.putExtra("studentId", studentId);
			intent.putExtra("question_id", questionId);
			// Type 2 only for exercise-book mode; every other mode sends 1.
			intent.putExtra("type", mode == modeNormal
					|| mode == modeNotification ? 1
					: mode == modeExerciseBook ? 2 : 1);
			intent.putExtra("teacherOfferType", String.valueOf(currentType));
			if (problem != null && problem.imgUuid != null) {
				intent.putExtra("image_id", problem.imgUuid);
			}
			startActivity(intent);
		}
	}

	/** 支付网页选择的内容 */
	public final void payForQuestion(JSONArray value) {
		String price;
		// Unlike onPayRequest, any parse failure aborts; element 2 must parse as a boolean though
		// its value is unused.
		try {
			audioId = value.getString(0);
			payType = value.getInt(1);
			value.getBoolean(2);
			priceFen = value.getInt(3);
			price = value.getString(4);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// An empty price text is replaced by a fixed value before the pay step.
		if (!TextUtils.isEmpty(price)) {
			if (!price.contains("")) {
				price = price + "";
			}
		} else {
			price = "";
		}

		if (!UserSession.isLoggedIn(activeActivity)) {
			ToastUtil.showLoginDialog(this, true, -1);
		} else {
			checkAndPay(activeActivity, audioId, new ResultPayStepListener(this,
					price));
		}
	}

	public final void onDownloadList(JSONArray value) {
		ArrayList<DownLoad> downLoadList = new ArrayList<DownLoad>();
		try {
			JSONArray jsonArray = (JSONArray) value.get(0);
			Gson gson = new Gson();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					downLoadList.add(gson.fromJson(jsonArray.get(i).toString(),
							DownLoad.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Opens a board only when at least four entries were parsed; the first entry's wbId names
		// it, and a saved index other than -1 resumes the saved board.
		if (downLoadList.size() >= 4) {
			ResultActivity context = this.activeActivity;
			String wbId = downLoadList.get(0).wbId;
			String fullPath = FullScreenBoardUtil.getFullPath(wbId);
			int saveBoardIndex = FullScreenBoardUtil.getSavedBoardIndex(wbId);
			if (saveBoardIndex != -1) {
				FullScreenBoardUtil.openSavedBoard(context, fullPath,
						saveBoardIndex);
			} else {
				FullScreenBoardUtil.openBoard(context, fullPath, downLoadList,
						null);
			}
		}
	}

	@Override
	public final void showDialogWithCallback(Context context, String text,
			String tag) {
		// ResultJsCallback receives the user's answer to the confirm dialog.
		ToastUtil.showConfirm(context, text, tag, new ResultJsCallback(this));
	}

	public final void handleLoginExpired(JSONArray value) {
		int resultCode = 0;
		int resultId = 0;
		try {
			resultCode = (Integer) value.get(0);
			resultId = (Integer) value.get(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only code 401 with id -3 triggers a relogin; onResume then pushes the new session to the
		// page.
		if (resultCode == 401 && resultId == -3) {
			needRelogin = true;
			AccountApi.relogin(this);
		}
	}

	public final void onShowAnswerList(JSONArray value) {
		JSONArray answers = null;
		int index = 0;
		try {
			answers = value.getJSONArray(0);
			index = value.getInt(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Nothing happens for a missing or empty list or when no user is logged in; parsing then
		// runs on the UI thread.
		if (answers == null
				|| answers.length() == 0
				|| !UserSession.isLoggedIn(activeActivity)) {
			return;
		}
		activeActivity.runOnUiThread(new ResultParseRunnable(this,
				answers, index));
	}

	public void onEventMainThread(AudioExerciseRequestEvent event) {
		String questionId = event.questionId;
		// Replies with the cached list for the question, which may be null when nothing was
		// cached.
		if (exercisesByQuestion != null && !TextUtils.isEmpty(questionId)) {
			ArrayList<AudioExerciseModel.AudioExercise> list = exercisesByQuestion
					.get(questionId);
			AudioExerciseListEvent listEvent = new AudioExerciseListEvent();
			listEvent.exercises = list;
			EventBus.getDefault().post(listEvent);
		}
	}

	public void onEventMainThread(BoardPlayEvent event) {
		Logger.e("", "ResultActivity---onEventMainThread--InnerPlayEvent");
		Intent intent = event.intent;
		if (intent != null) {
			JSONObject obj = new JSONObject();
			intent.getStringExtra("board_url");
			// Forwards board id, playback time (0.0 if absent) and paused state to the page as
			// playPoint.
			String boardId = intent.getStringExtra("board_id");
			boolean paused = intent.getBooleanExtra("paused", false);
			double currentTime = intent.getDoubleExtra("board_current_time", 0.0);
			Logger.e("", "currentTime" + currentTime);
			try {
				obj.put("boardId", boardId);
				obj.put("currentTime", currentTime);
				obj.put("paused", paused);
				Logger.e("playPoint", obj.toString());
				sendJavascript("$(document).trigger('playPoint', ["
						+ obj.toString() + "]);");
			} catch (Throwable e) {
				e.printStackTrace();
				Logger.e("playPoint throwable", e.toString());
			}
		}
	}

	public void onEventMainThread(CloseBoardEvent event) {
		Logger.e("", "ResultActivity---onEventMainThread--InnerPlayEvent");
		// Closing the board pauses media on the page.
		sendJavascript("$(document).trigger('mediaPause');");
	}

	public final void showEvaluationDialog(JSONArray value) {
		if (!UserSession.isLoggedIn(this)) {
			ToastUtil.showLoginDialog(this, true, -1);
		} else {
			Answer answer = AnswerManager.getAnswer(this, problem.imgUuid,
					selectedIndex);
			JSONArray array = null;
			Boolean hasQuest = null;
			Boolean hasMedia = null;
			// Expected layout: answer array, hasQuest, hasMedia; the selected slot's question id
			// is sent, or "" without an answer.
			try {
				array = value.getJSONArray(0);
				hasQuest = value.getBoolean(1);
				hasMedia = value.getBoolean(2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("hasQuest", hasQuest);
			bundle.putBoolean("hasMedia", hasMedia);
			bundle.putString("json", array.toString());
			bundle.putString("image_id", problem.imgUuid);
			bundle.putString("question_id", answer != null ? answer.questionId : "");

			bundle.putParcelable("problem", problem);
			intent.putExtras(bundle);
			AudioSetDialog dialog = new AudioSetDialog(activeActivity, intent,
					activeActivity);
			dialog.show();
		}
	}

	final void refreshAnswerStatus() {
		final AnswerLoader loader = new AnswerLoader(this);
		// Uses the stored answer index; a negative index or a missing answer shows an error toast
		// instead of loading.
		int resultIndex = AnswerIndexDao.getIndex(this, problem.imgUuid);
		if (resultIndex >= 0) {
			Answer answer = AnswerManager.getAnswer(this, problem.imgUuid,
					resultIndex);
			if (answer != null && answer.questionId != null) {
				loader.setCallback(new AudioRequestCallback(this, resultIndex));
				loader.loadAnswerStatus(answer.questionId, problem.imgUuid);
			} else {
				ToastUtil.show(this, "Answer Null Error");
			}
		} else {
			ToastUtil.show(this, "Index -1 error");
		}
	}

	private void checkAndPay(Context activity, String audioId,
			StepListener listener) {
		final int payStatus;
		final ExerciseBookListLoader loader = new ExerciseBookListLoader(
				activity);

		// Pay type 3 gives pay status 2; every other value gives 1.
		if (payType == 1 || payType == 2 || payType == 4 || payType != 3) {
			payStatus = 1;
		} else {
			payStatus = 2;
		}
		// Non-members go straight to listener.onFailure while the activity is alive; members get a
		// pay-status check, skipped on rapid repeat taps.
		if (!AppUtil.isMember(activity)) {
			if (activeActivity != null && !activeActivity.isFinishing()) {
				listener.onFailure();
			}
		} else {
			loader.setCallback(new ActionCallback(this, listener,
					payStatus, audioId));
			if (!AppUtil.isFastDoubleClick()) {
				loader.checkPayStatus(audioId, payStatus, false);
			}
		}
	}

}
