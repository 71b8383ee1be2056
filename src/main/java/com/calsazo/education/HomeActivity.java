/*
 * Runs the app's home screen: it wires the camera, history and three section buttons, reads remote
 * config into static fields on creation, and turns notification intents into screens such as
 * results, history, message lists, topics or chats. A static instance field lets static helpers
 * such as openResult and startWithTransition start activities from outside the activity;
 * openResult does nothing once onDestroy clears it. Answer polling runs through the handler: a
 * SearchQuestionEvent schedules message 3, pullAnswers sends a history request, and pullAgain
 * posts message 3 again every two seconds until no image is pending or ten pulls have run.
 * EventBus also delivers upload events, which compress and upload images one after another and
 * then submit the question, and answer events, which post a system notification. Two timers
 * animate the camera lens and shutter between onResume and onPause.
 */
package com.calsazo.education;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;
import com.eguan.drivermonitor.manager.ServiceManager;
import com.google.gson.Gson;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.ImageBuyDao;
import com.calsazo.education.data.ImageStatusDao;
import com.calsazo.education.data.ResultDao;
import com.calsazo.education.event.AnswerEvent;
import com.calsazo.education.event.SearchQuestionEvent;
import com.calsazo.education.event.UploadEvent;
import com.calsazo.education.model.ClassModel;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.LearnCircleNewsCountModel;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.QuestionModel;
import com.calsazo.education.model.UseSystemCameraModel;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.network.HistoryRequest;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SyncHelper;
import com.calsazo.education.network.UploadRequest;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.util.UmengUpdateHelper;
import com.calsazo.education.widget.MyFragmentDialog;
import com.calsazo.education.xmpp.PushService;
import com.calsazo.util.ActivityStateUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Serves as the click listener for the five home buttons and as the ResultCallback for the
 * FollowPresenter request made in onCreate.
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, ResultCallback {

    public static final String CLASS_NAME = HomeActivity.class.getName();

    /**
     * Set in onCreate and cleared in onDestroy; openResult and startWithTransition reach the live
     * activity only through this field, so it is null while no home screen exists.
     */
    static HomeActivity instance;

    public static int launchCount = 0;
    /**
     * Holds the same set object as AppUtil.useSystemCameraModels, so model names added in onCreate
     * from the online config land in that shared set.
     */
    private static HashSet<String> useSystemCameraModels = AppUtil.useSystemCameraModels;

    /**
     * Filled from the online config key sina_redirect_url in onCreate, with a fixed fallback
     * address when the value is empty.
     */
    public static String redirectUrl = "";

    /**
     * Static, so the values from the latest onCreate stay in place after this activity is
     * destroyed.
     */
    public static String teacherPrice = "1";
    public static String teacherExpireTime = "2";

    public static HomeActivity getInstance() {
        return instance;
    }

    private ImageView cameraLens;
    private ImageView cameraShutter;
    /**
     * Tasks and timers are created in onResume and cancelled and nulled in onPause, so no timer
     * runs while the activity is paused.
     */
    private TimerTask lensTask;
    private TimerTask shutterTask;
    private Timer lensTimer;
    private Timer shutterTimer;
    /**
     * Rebuilt from resources on every onResume; the timer tasks switch its frames directly instead
     * of starting the animation.
     */
    AnimationDrawable shutterAnimation;
    AnimationDrawable lensAnimation;

    private ImageView learnCircleLogo;
    private ImageView meLogo;
    private ImageView knowledgeLogo;

    private ImageView cameraButton;
    private TextView historyButton;

    /**
     * Made visible in onEventMainThread(AnswerEvent) when a sounded answer arrives for a signed-in
     * user.
     */
    ImageView newPrompt;

    /**
     * Request codes passed to ToastUtil.requestLogin; onActivityResult matches them to open the
     * section the user tapped once login has finished.
     */
    private final int knowledgeRequestCode = 10001;
    private final int learnCircleRequestCode = 10002;
    private final int meRequestCode = 10003;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // Registration enables the three onEventMainThread handlers; onDestroy unregisters this
        // activity.
        EventBus.getDefault().register(this);

        cameraLens = (ImageView) findViewById(R.id.camera_lens);
        cameraShutter = (ImageView) findViewById(R.id.camera_shutter);

        cameraButton = (ImageView) findViewById(R.id.camera);
        historyButton = (TextView) findViewById(R.id.histroy);

        learnCircleLogo = (ImageView) findViewById(R.id.learn_circle_logo);
        meLogo = (ImageView) findViewById(R.id.me_logo);
        knowledgeLogo = (ImageView) findViewById(R.id.knowledge_logo);

        newPrompt = (ImageView) findViewById(R.id.new_prompt);

        learnCircleLogo.setOnClickListener(this);
        meLogo.setOnClickListener(this);
        knowledgeLogo.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        String channelId = UserSession.getChannel(this);
        String appKey = "YOUR_EGUAN_APP_KEY";
        ServiceManager.getInstance().startProgress(this, appKey, channelId);

        // Set before showStartupDialog and ImageStatusDao.refresh below, both of which pass
        // instance.
        instance = this;

        MobclickAgent.updateOnlineConfig(this);

        // Read here and handed to UmengUpdateHelper.applyUpdatePolicy after the rest of the config
        // has been read.
        String update_config = MobclickAgent.getConfigParams(this, "update_policy_new");

        boolean isxiaomiChannel = MobclickAgent.getConfigParams(this, "isxiaomichannel")
                .equals("true");
        // The camera model list is merged only when the config key isxiaomichannel is not true.
        if (!isxiaomiChannel) {
            // The value is JSON parsed into UseSystemCameraModel and each name in its models list
            // is added to the shared set; any exception is caught and printed so startup
            // continues.
            String use_camera_list = MobclickAgent.getConfigParams(this, "use_system_camera_list");
            if (use_camera_list != null) {
                try {
                    Gson gson = new Gson();
                    UseSystemCameraModel useSystemCameraModel = gson.fromJson(use_camera_list,
                            UseSystemCameraModel.class);
                    // The null check sits in the loop condition, so a null parse result adds
                    // nothing.
                    for (int i = 0; useSystemCameraModel != null
                            && i < useSystemCameraModel.models.size(); i++) {
                        useSystemCameraModels.add(useSystemCameraModel.models.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The online config overrides the defaults "1" and "2"; an empty value keeps the default.
        teacherPrice = MobclickAgent.getConfigParams(EDUApplication.getInstance(),
                "olconfig_reqteacher_price");
        teacherExpireTime = MobclickAgent.getConfigParams(EDUApplication.getInstance(),
                "olconfig_reqteacher_expiretime");
        if (TextUtils.isEmpty(teacherPrice)) {
            teacherPrice = "1";
        }
        if (TextUtils.isEmpty(teacherExpireTime)) {
            teacherExpireTime = "2";
        }

        redirectUrl = MobclickAgent.getConfigParams(this, "sina_redirect_url");
        if (TextUtils.isEmpty(redirectUrl)) {
            redirectUrl = "http://home.example";
        }

        UmengUpdateHelper.applyUpdatePolicy(this, update_config);

        // SyncHelper is initialised before handleIntentExtras, which can call SyncHelper.reset for
        // a new-audio push, and started only after it.
        SyncHelper.init(this);

        // Handles the extras of the launching intent; later intents arrive through onNewIntent.
        handleIntentExtras();

        // Makes the first onResume after creation skip SyncHelper.refresh, since SyncHelper.start
        // runs here.
        firstLaunch = true;

        showStartupDialog();

        SyncHelper.start(this);

        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(false);
        }
        // The FollowPresenter reports to this activity's onSuccess, which only logs the new trend
        // count.
        FollowPresenter followPresenter = new FollowPresenter(this);
        followPresenter.setCallback(this);
        followPresenter.request();

        ImageStatusDao.refresh(instance);

        // The image purchase sync runs only when UserSession reports it due for the current time,
        // and that time is then saved for the next check.
        long nowTime = System.currentTimeMillis();
        if (UserSession.isSyncDue(this, nowTime)) {
            ImageBuyDao.sync(this);
            UserSession.saveSyncTime(this, nowTime);
        }

        EDUApplication.getInstance().loadGrades(0);

        UploadService.a(this);

        // For a signed-in user, message 4 starts PushService with the user id one second later;
        // onDestroy removes a pending message 4.
        if (UserSession.isLoggedIn(getApplicationContext())) {
            UserSession.getUserId(getApplicationContext());
            Message msg = Message.obtain();
            msg.obj = UserSession.getUserId(getApplicationContext());
            msg.what = 4;
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Starts a LoginTask only when LoginTask.getCount() reports zero or less; both callbacks are
     * empty, so nothing here reacts to its outcome.
     */
    public final void showStartupDialog() {
        if (LoginTask.getCount() <= 0) {
            LoginTask task = new LoginTask(this);
            task.setCallback(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(Object errorMessage) {
                }
            });
            task.execute((Context) instance);
        }
    }

    /**
     * These overrides switch off the base class title behaviour: no clickable title, no back
     * button, no left button resource and no action bar layout.
     */
    @Override
    public boolean titleClickable() {
        return false;
    }

    @Override
    public void openTitleDown() {

    }

    @Override
    public void initCustom(View titleButton) {

    }

    @Override
    public void onLeftClicked() {

    }

    @Override
    public boolean isBackBtnShow() {
        return false;
    }

    @Override
    public int leftBtnRes() {
        return 0;
    }

    /**
     * instance is cleared first so openResult stops reaching this activity; messages 3 and 4 are
     * removed so the handler neither pulls answers nor starts PushService after destruction.
     */
    @Override
    public void onDestroy() {
        instance = null;
        UploadService.b(this);
        EventBus.getDefault().unregister(this);
        handler.removeMessages(4);
        handler.removeMessages(3);
        super.onDestroy();
    }

    @Override
    public int titleRes() {
        return R.string.app_name;
    }

    @Override
    public boolean showActionBarLayout() {
        return false;
    }

    /**
     * Code 101 launches pendingComponent once with FLAG_ACTIVITY_NO_HISTORY and clears it; the
     * three section codes open their section only when the user is now signed in, whatever
     * resultCode says.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (pendingComponent != null) {
                    Intent intent = new Intent();
                    intent.setComponent(pendingComponent);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);

                    pendingComponent = null;
                }
                break;
            case knowledgeRequestCode:
                if (UserSession.isLoggedIn(instance)) {
                    openKnowledgePoint();
                }
                break;
            case learnCircleRequestCode:
                if (UserSession.isLoggedIn(instance)) {
                    LearnCircleActivity.start(instance);
                }
                break;
            case meRequestCode:
                if (UserSession.isLoggedIn(instance)) {
                    openPersonalSettings();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set true in onCreate and false at the end of every onResume, so only the first resume after
     * creation skips SyncHelper.refresh.
     */
    boolean firstLaunch = false;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the new intent, which handleIntentExtras reads; without
        // it the previous extras would be handled again.
        setIntent(intent);

        handleIntentExtras();
    }

    /**
     * Dispatches on the type extra; most branches clear a PushService counter and open one screen,
     * choosing a list screen when several pushes were merged into one notification. Any exception
     * in the branches is caught and shown as a parsing error toast.
     */
    private void handleIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String type = bundle.getString("type");
            String json = bundle.getString("json");
            bundle.getInt("direction");
            Logger.e("type2", type);

            try {
                // The json extra is the PASingleModel serialised in
                // onEventMainThread(AnswerEvent); only a model with a question image id opens
                // anything.
                if ("showResult".equals(type)) {

                    final Gson gson = new Gson();
                    PASingleModel pas = gson.fromJson(json, PASingleModel.class);
                    if (pas != null && pas.result != null && pas.result.question != null && pas.result.question.image_id != null) {
                        // 10010 is the notification id used there for found answers, so its
                        // counter is cleared here.
                        PushService.setPushCount(10010, 0);

                        int pushCount = bundle.getInt("pushCount");
                        // pushCount comes from that notification: 0 for a no-answer push and n for
                        // the n-th found answer, so 0 or 1 opens the single result and 2 or more
                        // opens the history list.
                        if (pushCount <= 1) {
                            QuestionModel q = pas.result.question;
                            buildProblemAndOpen(q.image_id, q.image_path, q.update_time, type);
                        }
                        else {
                            startWithTransition(new Intent(this, HistoryActivity.class));
                        }
                    }
                } else if ("showNewAudio".equals(type)) {
                    // notifyId names the counter to clear; the image path is looked up in
                    // AnswerDao by image id, and the current time is used as the problem
                    // timestamp.
                    int id = bundle.getInt("notifyId");
                    PushService.setPushCount(id, 0);
                    long nowTime = System.currentTimeMillis();
                    String image_id = bundle.getString("image_id");
                    String path = AnswerDao.getImageUrl(instance, image_id);
                    SyncHelper.reset();
                    PushService.setPushCount(id, 0);
                    int pushCount = bundle.getInt("pushCount");
                    if (pushCount == 1) { // 就是只有一条新回答的push
                        buildProblemAndOpen(image_id, path, nowTime, type);
                    }
                    else {
                        startWithTransition(new Intent(this, HistoryActivity.class));
                    }
                } else if ("openCamera".equals(type)) {
                    AppUtil.openCamera(instance);
                } else if ("search_question".equals(type)) {
                    // For this type the image_id extra carries the question message; it is posted
                    // as a SearchQuestionEvent, which this activity's handler turns into an answer
                    // pull, and the task then moves to the back.
                    String questionMessage =bundle.getString("image_id");
                    SearchQuestionEvent event = new SearchQuestionEvent(true, questionMessage, true);
                    EventBus.getDefault().post(event);

                    moveTaskToBack(true);
                } else if ("competion".equals(type)) {
                    // pushType 3040 maps to notification id 10040 and message section 2, 3010 to
                    // 10041 and section 1, any other type to id 0 and section 0. More than one
                    // pending push opens the message list at that section; otherwise the counter
                    // is cleared and the single answer is opened.
                    int pushType = bundle.getInt("pushType");
                    int id;
                    int pos = 0;
                    if (3040 == pushType) {
                        id = 10040;
                        pos = 2;
                    } else if (3010 == pushType) {
                        id = 10041;
                        pos = 1;
                    } else {
                        id = 0;
                    }
                    if (PushService.getPushCount(id) > 1) {
                        Intent messageIntent = new Intent(this, MessageListActivity.class);
                        messageIntent.putExtra("section", pos);
                        startWithTransition(messageIntent);

                    }
                    else {
                        PushService.setPushCount(id, 0);

                        String topicId = bundle.getString("topicId");
                        String userId = bundle.getString("userId");

                        Logger.e("topicId", topicId);
                        Logger.e("userId", userId);

                        // The same userId is passed as both author_id and topic_author_id.
                        Intent intent = new Intent(this, AnswerDetailActivity.class);
                        intent.putExtra("type", pushType);
                        intent.putExtra("_id", topicId);
                        intent.putExtra("author_id", userId);
                        intent.putExtra("topic_author_id", userId);
                        startWithTransition(intent);
                    }
                } else if ("redPacket".equals(type)) {
                    Intent i = new Intent(this, AudioWalletActivity.class);
                    startActivity(i);
                } else if ("hottopic".equals(type)) {
                    String topicId = bundle.getString("topicId");
                    openHotTopic(topicId);
                } else if ("openGG".equals(type)) {
                    // Lowers the counter of notification 10050 by one, never below zero, before
                    // opening the ops page.
                    int count = PushService.getPushCount(10050);
                    if (count > 0) {
                    	PushService.setPushCount(10050, --count);
                    }

                    Intent intent = new Intent(this, OpsActivity.class);
                    MobclickAgent.onEvent(this, "Stroll_OpenBanner");
                    TCAgent.onEvent(this, "Stroll_OpenBanner");

                    startWithTransition(intent);
                } else if ("pushUpdate".equals(type)) {
                    Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
                    intent.putExtra("show_dlg", 1);
                    startWithTransition(intent);
                } else if ("pushChat".equals(type)) {
                    // The stored chat message is cleared; chatType detail opens one interaction
                    // with the teacher, student and offer extras, list opens the interaction list,
                    // and any other value opens nothing.
                    UserSession.setChatMessage(this, "");
                    String chatType = bundle.getString("chatType");
                    if (chatType.equals("detail")) {
                        String teacherId = bundle.getString("teacherId");
                        String studentId = bundle.getString("studentId");
                        String teacherOfferId = bundle.getString("teacherOfferId");
                        String teacherOfferType = bundle.getString("teacherOfferType");
                        String teacherOfferDesc = bundle.getString("teacherOfferDesc");
                        Intent intent = new Intent(HomeActivity.this, InteractionStudyDetailActivity.class);
                        intent.putExtra("teacherId", teacherId);
                        intent.putExtra("studentId", studentId);
                        intent.putExtra("teacherOfferId", teacherOfferId);
                        intent.putExtra("teacherOfferType", teacherOfferType);
                        intent.putExtra("teacherOfferDesc", teacherOfferDesc);
                        HomeActivity.this.startWithTransition(intent);
                    } else if (chatType.equals("list")) {
                        startWithTransition(new Intent(this, InteractionStudyListActivity.class));
                    }
                }
                else if("pushEnterReply".equals(type)){
                    // Signed-in users get counter 10070 cleared and either the single topic or
                    // message section 3; others see the login dialog and the counter stays.
                    if(UserSession.isLoggedIn(HomeActivity.this)){
                        int id = 10070;
                        PushService.setPushCount(id, 0);
                        boolean isOneReply = bundle.getBoolean("isOneReply");
                        if (isOneReply) {
                            String topicId = bundle.getString("topicId");
                            openHotTopic(topicId);
                        } else {
                            Intent messageIntent = new Intent(this, MessageListActivity.class);
                            messageIntent.putExtra("section", 3);
                            startWithTransition(messageIntent);
                        }
                    }
                    else{
                        ToastUtil.showLoginDialog(HomeActivity.this, true, -1);
                    }
                }
            } catch (Exception e) {
                ToastUtil.show(this, "解析格式出现问题");
            }
        }
    }

    /**
     * Builds a Problem carrying only uuid, timestamp and image url and hands it to openResult.
     */
    private static void buildProblemAndOpen(String imgUuid, String img_url, long timeStamp, String type) {
        Problem pr = new Problem();
        pr.imgUuid = imgUuid;
        pr.timeStamp = timeStamp;
        pr.img_url = img_url;
        openResult(pr, type);
    }

    /**
     * Does nothing while no HomeActivity exists. Before opening ResultActivity it records the
     * problem as seen: the result is marked read, AnswerDao status becomes 3 and the reason column
     * of the problem row is emptied.
     */
    public static void openResult(Problem problem, String type) {
        if (instance != null) {
            Intent intent = new Intent(instance, ResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("problem", problem);
	        // When AnswerDao reports new-audio flag 1 for the image, the cached image is emptied
	        // and the type becomes showNewAudio regardless of the passed type; otherwise a
	        // non-empty type is passed through unchanged.
	        if(AnswerDao.getNewAudioFlag(instance, problem.imgUuid) == 1){
		        //清除问题图片缓存
		        ContentValues cacheValues = new ContentValues();
		        cacheValues.put("cache", "");
		        instance.getContentResolver().update(
				        ImageCache.Columns.URI,
				        cacheValues,
				        "image_uuid = ?", new String[] { String.valueOf(problem.imgUuid) });

		        bundle.putString("type", "showNewAudio");
	        }
	        else if (!TextUtils.isEmpty(type)) {
		        bundle.putString("type", type);
	        }

	        ResultDao.markRead(instance, problem.imgUuid);
	        AnswerDao.updateStatus(instance, problem.imgUuid, 3);

	        ContentValues reasonValues = new ContentValues();
	        reasonValues.put("reason", "");
	        // The problem row is matched by the uuid with any single quotes removed.
	        instance.getContentResolver().update(
                    Problem.Columns.URI,
                    reasonValues,
                    "image_uuid = ?", new String[]{String.valueOf(problem.imgUuid.replaceAll("'", ""))});
            intent.putExtras(bundle);
            startWithTransition(intent);
        }
    }

    /**
     * Reads the static instance, so it may only be reached while a HomeActivity exists; each
     * screen opened through it fades in and out.
     */
    private static void startWithTransition(Intent intent) {
        instance.startActivity(intent);
        instance.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the timers that onPause cancelled and nulled.
        if (lensTimer == null) {
            lensTimer = new Timer();
        }
        if (shutterTimer == null) {
            shutterTimer = new Timer();
        }

        lensAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.camera_lens_anim);
        cameraLens.setBackgroundDrawable(lensAnimation);
        // An old task is cancelled and replaced because a TimerTask can be scheduled only once.
        if (lensTask != null) {
            lensTask.cancel();
            lensTask = null;
        }
        if (lensTask == null) {
            // Toggles i each tick and switches frames on the UI thread, since the timer thread
            // must not touch views: i goes 0 to 1 and shows frame 1, then 2 mod 2 gives 0 and
            // shows frame 0, and so on.
            lensTask = new TimerTask() {
                int i = 0;

                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            lensAnimation.getCurrent();
                            i++;
                            i %= 2;
                            if (i == 0) {
                                lensAnimation.selectDrawable(0);
                            } else if (i == 1) {
                                lensAnimation.selectDrawable(1);
                            }
                            lensAnimation.invalidateSelf();
                        }
                    });
                }
            };
        }
        if (lensTimer != null) {
            // Runs at once and then every 2750 ms.
            lensTimer.schedule(lensTask, 0, 2750);
        }

        shutterAnimation = (AnimationDrawable) getResources().getDrawable(
                R.drawable.camera_shutter_anim);
        cameraShutter.setBackgroundDrawable(shutterAnimation);
        if (shutterTask != null) {
            shutterTask.cancel();
            shutterTask = null;
        }
        if (shutterTask == null) {
            // Maps the counter the other way round from the lens task: the first tick gives i 1
            // and frame 0, the next gives i 0 and frame 1.
            shutterTask = new TimerTask() {
                int i = 0;

                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            shutterAnimation.getCurrent();
                            i++;
                            i %= 2;
                            if (i == 1) {
                                shutterAnimation.selectDrawable(0);
                            } else if (i == 0) {
                                shutterAnimation.selectDrawable(1);
                            }
                            shutterAnimation.invalidateSelf();
                        }
                    });
                }
            };
        }
        if (shutterTimer != null) {
            // Same 2750 ms period as the lens but starting 1100 ms later, so the shutter flips out
            // of step with the lens.
            shutterTimer.schedule(shutterTask, 1100, 2750);
        }

        EDUApplication app = EDUApplication.getInstance();
        // Grade and subject names are loaded only while their static lists are still null.
        if (EDUApplication.gradeNames == null) {
            app.loadGrades(1);
        }

        if (EDUApplication.subjectNames == null) {
            app.loadSubjects();
        }

        if (!firstLaunch) {
            SyncHelper.refresh(this, false);
        }
        firstLaunch = false;

        // Clears the shared busy flag whenever the home screen comes back.
        ActivityFlags.busy = false;

        // Signed-in users trigger a history request on every resume; its callbacks are empty.
        if (UserSession.isLoggedIn(this)) {
            HistoryRequest historyRequest = new HistoryRequest(this);
            historyRequest.setCallback(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(Object errorMessage) {
                }
            });
            historyRequest.request();
        }
    }

    /**
     * Tasks and timers are cancelled and nulled so onResume builds fresh ones; a cancelled Timer
     * accepts no new tasks.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (lensTask != null) {
            lensTask.cancel();
            lensTask = null;
        }
        if (shutterTask != null) {
            shutterTask.cancel();
            shutterTask = null;
        }
        if (lensTimer != null) {
            lensTimer.cancel();
            lensTimer = null;
        }
        if (shutterTimer != null) {
            shutterTimer.cancel();
            shutterTimer = null;
        }
    }

    public static void resetState() {
        SyncHelper.reset();
    }

    /**
     * Score pushes 3010, 3020, 3030 and 3040 refresh an open AnswerEarnScoresActivity. 1040 stores
     * the forbid-visit flag and shows a dialog whose button finishes this activity; 1010 and 1020
     * share one dialog and 4020 another, both with empty button listeners. The dialogs are shown
     * through runOnUiThread.
     */
    public final void handlePushCode(int code) {
        if (3030 == code || 3040 == code || 3020 == code || 3010 == code) {
            com.calsazo.education.AnswerEarnScoresActivity activity = AnswerEarnScoresActivity.getInstance();
            if (activity != null) {
                activity.refreshScores(false);
            }
        }

        if (1040 == code) {
            UserSession.setForbidVisit(this, true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyFragmentDialog.showMyDialog(instance,
                            getString(R.string.forbid_visit_title),
                            getString(R.string.know_label),
                            getString(R.string.forbid_to_visit),
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            },
                            null);
                }
            });
        }
        else if (1010 == code || 1020 == code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyFragmentDialog.showMyDialog(instance,
                            getString(R.string.im_forbid_withdraw_title),
                            getString(R.string.know_label),
                            getString(R.string.im_forbid_withdraw),
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            null);
                }
            });
        }
        else if (4020 == code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyFragmentDialog.showMyDialog(instance,
                            getString(R.string.invite_title),
                            getString(R.string.know_label),
                            getString(R.string.invite_to_obtain),
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            },
                            null);
                }
            });
        }
    }

    /* (non-Javadoc)
     * @see com.calsazo.education.network.ResultCallback#onSuccess(java.lang.Object)
     */
    @Override
    public final void onSuccess(Object result) {
        // Handles only a LearnCircleNewsCountModel, and its new trend count is only logged.
        if (result instanceof LearnCircleNewsCountModel) {
            LearnCircleNewsCountModel learnCircleNewsCountModel = (LearnCircleNewsCountModel) result;

            String newsCount = learnCircleNewsCountModel.result.newTrendCount;

            Logger.e("", newsCount);
        }
    }

    /* (non-Javadoc)
     * @see com.calsazo.education.network.ResultCallback#onFailure(java.lang.Object)
     */
    @Override
    public final void onFailure(Object errorMessage) {
        // 接口请求错误
    }

    /**
     * Codes 3030 and 2030 make an open StoreActivity update its scores on its own UI thread; other
     * codes, or no open store, do nothing.
     */
    public static void refreshStore(int code) {
        if (3030 == code || 2030 == code) {
            final StoreActivity activity = StoreActivity.getInstance();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.updateScores();
                    }
                });
            }
        }
    }

    /**
     * Opens the topic with fromNotification true and counts the push entry in both analytics
     * agents.
     */
    private void openHotTopic(String topicId) {
        Intent intent = new Intent(instance, CircleDetailActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("topic_id", topicId);
        bundle.putBoolean("fromNotification", true);
        MobclickAgent.onEvent(instance, "PushEnter_HotPost");
        TCAgent.onEvent(instance, "PushEnter_HotPost");

        intent.putExtras(bundle);
        startWithTransition(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // Each tap is ignored when it is a fast repeat; the camera button uses its own
        // isFastCameraClick check.
        switch (v.getId()) {
            case R.id.learn_circle_logo:
                if (!AppUtil.isFastDoubleClick()) {
                    // Signed-out users are sent to login with this section's request code, so
                    // onActivityResult can open the section afterwards.
                    if (!UserSession.isLoggedIn(instance)) {
                        ToastUtil.requestLogin(instance, learnCircleRequestCode);
                    } else {
                        LearnCircleActivity.start(instance);
                    }
                }
                break;
            case R.id.me_logo:
                if (!AppUtil.isFastDoubleClick()) {
                    if (!UserSession.isLoggedIn(instance)) {
                        ToastUtil.requestLogin(instance, meRequestCode);
                    } else {
                        openPersonalSettings();
                    }
                }

                break;
            case R.id.knowledge_logo:
                if (!AppUtil.isFastDoubleClick()) {
                    // The login check for this section happens inside openKnowledgePoint.
                    openKnowledgePoint();
                }
                break;
            case R.id.camera:
                if (!AppUtil.isFastCameraClick()) {
                    MobclickAgent.onEvent(instance, "Sub_Cam_Open");
                    TCAgent.onEvent(instance, "Sub_Cam_Open");
                    AppUtil.openCamera(instance);
                }
                break;
            case R.id.histroy:
                if (!AppUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(this, HistoryActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                break;
        }
    }

    private void openKnowledgePoint() {
        // Signed-out users are sent to login with knowledgeRequestCode, which onActivityResult
        // uses to come back here.
        if (!UserSession.isLoggedIn(instance)) {
            ToastUtil.requestLogin(instance, knowledgeRequestCode);
        } else {
            Intent intent = new Intent(HomeActivity.this, KnowledgePointActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void openPersonalSettings() {
        Intent intent = new Intent(HomeActivity.this, PersonalSettingActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: a second press less than 2000 ms after the stored time finishes
        // the activity, otherwise the time is stored and a press-again toast shown. Example:
        // presses at 0 and 1500 ms exit; at 0 and 2500 ms the second only shows the toast again.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ret = true;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - lastBackPressTime < 2000) {
                        finish();
                    } else {
                        lastBackPressTime = nowTime;
                        ToastUtil.show(this, "再按一次返回键退出");
                    }
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Public so it can be set before a request with code 101; onActivityResult launches it and
     * then clears it.
     */
    public ComponentName pendingComponent = null;
    /**
     * Starts at zero, so the first back press is always far more than 2000 ms after it.
     */
    private long lastBackPressTime = 0;

    /**
     * Message 3 starts a pull, message 4 the push service; any other message is consumed without action.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 3:
                    pullAnswers();
                    break;
                case 4:
                    // the push service of the signed-in user
                    startService(new Intent(HomeActivity.this, PushService.class).putExtra("user_id", (String) msg.obj));
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled.
            return true;
        }
    });

    String pendingText = "";
    /**
     * Counts consecutive pulls that still left images pending; an empty pending list or a new
     * SearchQuestionEvent resets it to zero.
     */
    int pullCount = 0;

    /**
     * Sends a history request with true and an empty string; success and failure both lead to
     * pullAgain, so a failed request still counts as a pull.
     */
    public final void pullAnswers() {
        HistoryRequest historyRequest = new HistoryRequest(this);
        historyRequest.setCallback(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                pullAgain();
            }

            @Override
            public void onFailure(Object errorMessage) {
                pullAgain();
            }
        });

        Logger.e("search_question", "开始第" + (pullCount + 1) + "次拉取");

        historyRequest.request(true, "");
    }

    // 仍有未出结果的图片时最多重试10次，之后将其状态置为5
    private void pullAgain() {
        // Example with images still pending: pulls one to nine each post message 3 two seconds
        // later; the tenth raises pullCount to 10, so no message is sent and each pending image
        // gets status 5, while pullCount stays at 10 until reset. The hasMessages check keeps at
        // most one pull queued.
        ArrayList<String> pendingIds = ImageStatusDao.getPendingImageIds(instance);
        if (pendingIds.size() <= 0) {
            pullCount = 0;
        } else {
            pullCount++;
            if (pullCount < 10) {
                if (!handler.hasMessages(3)) {
                    Logger.e("search_question", "send Msg PULL_ANSWER in pullAgain");
                    handler.sendEmptyMessageDelayed(3, 2000);
                }
            } else {
                for (String imageId : pendingIds) {
                    ImageStatusDao.updateStatus(this, imageId, 5);
                }
            }
        }
    }

    /**
     * A new search cancels any queued pull and restarts the pull count; a push-driven search pulls
     * at once, otherwise it waits two seconds.
     */
    public void onEventMainThread(SearchQuestionEvent handle) {
        handler.removeMessages(3);

        pullCount = 0;
        if (handle.fromPush) {
        	MobclickAgent.onEvent(instance,"Sub_Result_ActivePush");
        	TCAgent.onEvent(instance, "Sub_Result_ActivePush");
            Logger.e("search_question", "send Msg PULL_ANSWER from push");
            handler.sendEmptyMessage(3);
        }
        else {
            Logger.e("search_question", "send Msg PULL_ANSWER after upload files");
            handler.sendEmptyMessageDelayed(3, 2000);
        }
    }

    /**
     * Only a PASingleModel with notifySound set posts a notification. Found answers (search_type
     * 200) use id 10010 and raise its counter, which becomes the pushCount extra; any other type
     * uses id 10011 with pushCount 0. The content intent reopens this activity with type
     * showResult and the model as JSON, which handleIntentExtras reads back.
     */
    public void onEventMainThread(AnswerEvent ratedModel) {
        Object obj = ratedModel.model;
        if (obj instanceof PASingleModel) {
            PASingleModel pas = (PASingleModel) obj;
            if (pas.notifySound) {

                if (UserSession.isLoggedIn(HomeActivity.this)) {
                    newPrompt.setVisibility(View.VISIBLE);
                }
                int id = 10010;
                int pushId = id;
                final Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle data = new Bundle();
                data.putString("type", "showResult");
                Gson gson = new Gson();
                String json = gson.toJson(pas);
                data.putString("json", json);

                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                String message = "";
                int pushCount = 0;

                int code = pas.result.question.search_type;
                if (code == 200) {
                    pushCount = PushService.getPushCount(id) + 1;
                    PushService.setPushCount(id, pushCount);

                    ClassModel classModel = null;
                    String className = "";
                    if (pas.result.answers != null && pas.result.answers.size() > 0) {
                    	// The first answer's subject is lowered by one before the lookup, e.g.
                    	// subject 3 looks up index 2; no answers, no model or an empty name give
                    	// the unknown-subject label.
                    	classModel = AppUtil.getClassModel(pas.result.answers.get(0).subject - 1);
                    	if (classModel != null) {
                    		className = classModel.getClassName();
                        }
                    }
                    if (StringUtils.isNullOrEmpty(className)) {
                        className = "未知学科";
                    }
                    message = String.format(getString(R.string.push_find_answer), pushCount, className);
                    if (pushCount == 1) {
                        // For the first answer, every digit 1 in the formatted message is replaced
                        // by the Chinese numeral for one.
                        message = message.replace("1", "一");
                    }

                }
                else {
                    message = getString(R.string.push_no_answer);
                    pushId = 10011;
                }
                data.putInt("pushCount", pushCount);

                intent.putExtras(data);
                // The request code is the notification id, so found-answer and no-answer
                // notifications keep separate pending intents, and FLAG_UPDATE_CURRENT refreshes
                // the extras of an existing one.
                PendingIntent pi = PendingIntent.getActivity(this, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setContentTitle(getString(R.string.app_name)).setContentText(message).setContentIntent(pi)
                        .setSmallIcon(R.drawable.ic_launcher).setTicker(message)
                        .setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(false)
                        .setDefaults(android.app.Notification.DEFAULT_VIBRATE);
                Notification notification = builder.build();
                UserInfo userInfo = UserSession.getUserInfo(this);
                if (userInfo != null) {
                    // The custom sound is set only when the user's settings enable question answer
                    // voice; otherwise only the default vibration applies.
                    if (userInfo.isQuestion_answer_voice_config()) {
                        notification.sound = Uri.parse("android.resource://" + getPackageName() + "/2131099648");
                    }
                }
                nm.notify(pushId, notification);

                new ActivityStateUtil();
                // When HistoryActivity is already on top the notification is removed at once, and
                // for found answers its counter is cleared too.
                if (ActivityStateUtil.isTopActivity(this, "HistoryActivity")) {
                    nm.cancel(pushId);
                    if (code == 200) {
                        PushService.setPushCount(pushId, 0);
                    }
                }

                Logger.e("HomeAc", "id : " + pushId);
            }
        }

    }

    // 逐张处理并上传图片，全部完成后提交
    private void uploadImages(final int size, final UploadEvent event) {
        // Continues through the upload callback: each call compresses the image at event.index in
        // place in the list, uploads it, appends the returned url to the comma-separated imageUrls
        // and advances index. Example with two images: the first success gives u1 and index 1, the
        // second gives u1,u2 and index 2, which equals size and triggers submitQuestion. A failure
        // shows a toast and ends the chain without submitting.
        if (size > event.index) {
            event.imagePaths.set(event.index, AppUtil.compress(this, event.imagePaths.get(event.index)));
            final HomeActivity activity = instance;
            String path = event.imagePaths.get(event.index);
            UploadRequest uploadRequest = new UploadRequest(this);
            uploadRequest.setCallback(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    event.imageUrls = event.imageUrls.length() == 0 ? String.valueOf(result) : event.imageUrls + "," + result;
                    event.index++;
                    if (event.index < size) {
                        uploadImages(size, event);
                    } else {
                        submitQuestion(activity, event);
                    }
                }

                @Override
                public void onFailure(Object errorMessage) {
                    ToastUtil.show(HomeActivity.this, "图片上传失败，请重试");
                }
            });
            uploadRequest.uploadImage(path, "3");
        }
    }

    /**
     * Submits the content with the joined urls and the flag sent as 1 or 0; both callbacks are
     * empty.
     */
    private void submitQuestion(final Context context, UploadEvent event) {
        UploadRequest uploadRequest = new UploadRequest(this);
        uploadRequest.setCallback(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Object errorMessage) {
            }
        });
        uploadRequest.submit(event.content, "1", event.imageUrls, new StringBuilder().append(event.flag ? 1 : 0).toString());
    }

    public void onEventMainThread(UploadEvent event) {
        if (event.imagePaths != null) {
            int size = event.imagePaths.size();
            // Index and urls are reset so a reused event starts from the first image; a null or
            // empty path list submits the question without images.
            event.index = 0;
            event.imageUrls = "";
            if (size > 0) {
                uploadImages(size, event);
            } else {
                submitQuestion(instance, event);
            }
        } else {
            submitQuestion(instance, event);
        }
    }

}
