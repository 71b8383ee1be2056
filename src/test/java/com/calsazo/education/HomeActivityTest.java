/*
 * Robolectric tests that drive HomeActivity and the screens around it through the Android
 * lifecycle. Before each test a backend server is started. Each test checks which activity a tap,
 * push or intent starts, which requests reach the server, and which dialogs, toasts and
 * notifications appear. Homes are built through home(), which records every controller in the
 * static homes list so closeHomes can tear them down after the test. The shared virtual clock is
 * moved forward at setup and before each tap, so a handler comparing against an earlier tap's time
 * sees it as old. Helpers put a pending photo into the content provider and read back its upload
 * status for the answer-polling tests.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.event.SearchQuestionEvent;
import com.calsazo.education.event.UploadEvent;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.xmpp.PushService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from its launcher: the guide, the home hub, its start-up work, its buttons, pushes and answers. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Phone number used for sign-in in every signed-in test; the tests then expect the session's
     * user id to be "501" in push extras, queued pushes and submitted questions.
     */
    static final String MOBILE = "13800000501";
    final Application app = RuntimeEnvironment.getApplication();
    BackendStandIn server;

    /**
     * Static because the static home(Context, Intent) fills it; it holds only the controllers of
     * the running test, since closeHomes empties it after each one.
     */
    static final List<ActivityController<HomeActivity>> homes = new ArrayList<ActivityController<HomeActivity>>();
    /**
     * Counts setups, so each test's clock jump is one day longer than the one before: the first
     * test moves 2 days, the next 3, then 4.
     */
    static int runs;

    @Before
    public void start() {
        // A new server for every test, so request counts and collections start fresh and asked()
        // sees only this test's traffic.
        server = AppTestSupport.startServer();
        // Clears the online config so a value put by one test, such as the camera model list, is
        // not seen by the next.
        MobclickAgent.CONFIG.clear();
        // Resets the push count kept under 10010; answersFoundAfterUploadAreAnnouncedAndOpen
        // expects it to be 0 after opening the result.
        PushService.setPushCount(10010, 0);
        laterClock();
    }

    /** the clock starts again with each test: the taps of earlier tests are put in the past */
    static void laterClock() {
        // The post-increment uses the old count, then raises it for the next test.
        ShadowSystemClock.advanceBy(Duration.ofDays(2 + runs++));
    }

    /** the homes of a test leave the event bus with it */
    @After
    public void closeHomes() {
        // Each controller goes through pause, stop and destroy in lifecycle order; emptying the
        // list keeps the next test from tearing them down a second time.
        for (ActivityController<HomeActivity> home : homes) home.pause().stop().destroy();
        homes.clear();
    }

    static ActivityController<HomeActivity> home(Context context, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the home's start-up work
        // has already been started when this returns.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        homes.add(controller);
        AppTestSupport.waitFor(() -> true);
        return controller;
    }


    /**
     * Home opened with a plain explicit intent carrying no extras, so no push route or camera
     * entry is taken.
     */
    ActivityController<HomeActivity> home() {
        return home(app, new Intent(app, HomeActivity.class));
    }

    static void tap(View view) {
        // Two seconds pass before every click, so consecutive taps never share a clock time;
        // doubleBackExits calls onKeyDown directly instead, so its two presses fall in the same
        // instant.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
    }

    static String next(Activity activity) {
        // Class name of the next activity the given activity started, as reported by
        // G7TestSupport.started.
        return G7TestSupport.started(activity).getComponent().getClassName();
    }

    static void idle(Duration duration) {
        // Runs the main-looper tasks due within the duration and moves the clock by it;
        // Duration.ZERO runs only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    int asked(String path) {
        // Number of requests the server recorded for the path since its start or its last
        // requests.clear().
        return AppTestSupport.asked(server, path);
    }

    /** a photo uploaded and waiting for its answers, as the camera and the upload service leave it */
    static void pendingPhoto(Context context, String imageId) {
        // The Problem row is stamped with the current time so it counts as a recent photo.
        ContentValues problem = new ContentValues();
        problem.put(Problem.Columns.IMAGE_UUID, imageId);
        problem.put(Problem.Columns.TIME_STAMP, System.currentTimeMillis());
        context.getContentResolver().insert(Problem.Columns.URI, problem);
        // The upload row shares the image id with the problem row and starts in
        // STATUS_RECOGNIZING, the state the polling tests expect to change to answered or given
        // up.
        ContentValues upload = new ContentValues();
        upload.put(UploadFiles.Columns.IMAGE_UUID, imageId);
        upload.put(UploadFiles.Columns.STATUS, UploadFiles.Columns.STATUS_RECOGNIZING);
        context.getContentResolver().insert(UploadFiles.Columns.URI, upload);
    }

    static int uploadStatus(Context context, String imageId) {
        // Requires a row for the image id: moveToFirst's result is not checked, so getInt is read
        // from the first row found.
        Cursor c = context.getContentResolver().query(UploadFiles.Columns.URI, new String[] { UploadFiles.Columns.STATUS },
                "image_uuid = ?", new String[] { imageId }, null);
        c.moveToFirst();
        int status = c.getInt(0);
        c.close();
        return status;
    }

    /** Jobs: the guide is the launcher; its enter text opens the home hub. */
    @Test
    public void launcherGuideEntersHome() {
        // Launcher intent limited to this package, so only the app's own launcher activities are
        // listed.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> launchers = new ArrayList<String>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) launchers.add(info.activityInfo.name);
        assertTrue(launchers.toString(), launchers.contains(GuideActivity.class.getName()));
        // The guide is built with the launcher intent itself, as the system would start it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, main.setClass(app, GuideActivity.class)).setup().get();
        tap(guide.findViewById(R.id.guide_enter));
        // Entering finishes the guide, so back from home does not return to it.
        assertTrue(guide.isFinishing());
        Intent toHome = G7TestSupport.started(guide);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        HomeActivity home = home(app, toHome).get();
        // The history button's label is read from the view with id histroy, spelled as in the
        // layout.
        assertEquals("拍题记录", ((TextView) home.findViewById(R.id.histroy)).getText().toString());
        // A fresh home with no answered photos keeps the new-answer prompt hidden.
        assertEquals(View.GONE, home.findViewById(R.id.new_prompt).getVisibility());
    }

    /** Jobs: the "take photo" entry and the home camera button open the camera; the history button opens the history. */
    @Test
    public void cameraEntryAndHomeButtonsOpenCameraAndHistory() {
        // The camera entry finishes at once after starting home; a home started through it opens
        // the camera immediately, with no tap.
        CameraEntranceActivity entrance = Robolectric.buildActivity(CameraEntranceActivity.class).setup().get();
        assertTrue(entrance.isFinishing());
        HomeActivity home = home(app, G7TestSupport.started(entrance)).get();
        assertEquals(CWACCameraActivity.class.getName(), next(home));
        tap(home.findViewById(R.id.camera));
        assertEquals(CWACCameraActivity.class.getName(), next(home));
        tap(home.findViewById(R.id.histroy));
        assertEquals(HistoryActivity.class.getName(), next(home));
    }

    /** Jobs: circle, "me" and knowledge ask for sign-in first, and the target opens after signing in. */
    @Test
    public void gatedButtonsAskForSignInThenOpenTheTarget() {
        HomeActivity home = home().get();
        ShadowActivity shadow = shadowOf(home);
        tap(home.findViewById(R.id.learn_circle_logo));
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity_InputMobile.class.getName(), login.intent.getComponent().getClassName());
        // Request code with which the login result is matched back to the gated button.
        assertEquals(10002, login.requestCode);
        // startActivityForResult also lands in the plain started-activities queue; draining it
        // here lets the assertNull below see only what the cancelled result starts.
        shadow.getNextStartedActivity();
        // A cancelled login opens nothing.
        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // Sign-in happens before the OK result, so on receiving it the home finds a session and
        // opens the circle.
        G5TestSupport.signIn(server, app, MOBILE);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(LearnCircleActivity.class.getName(), next(home));
        // With a session, "me" and knowledge open their screens directly and no login is started.
        tap(home.findViewById(R.id.me_logo));
        assertEquals(PersonalSettingActivity.class.getName(), next(home));
        tap(home.findViewById(R.id.knowledge_logo));
        assertEquals(KnowledgePointActivity.class.getName(), next(home));
    }

    /** Job: back twice within two seconds leaves the app; once only tells how. */
    @Test
    public void doubleBackExits() {
        HomeActivity home = home().get();
        // The same key event is sent twice without moving the clock, so the second press falls
        // within the two-second window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** Jobs: the start-up work of home (config, purchase sync, grades, follow count, uploads, push) and the refresh on resume. */
    @Test
    public void startUpWorkAndResumeRefresh() {
        G5TestSupport.signIn(server, app, MOBILE);
        // Online camera config as JSON; home is expected to parse its models array into
        // AppUtil.useSystemCameraModels.
        MobclickAgent.CONFIG.put("use_system_camera_list", "{\"models\":[\"model-on-list\"]}");
        // Set to 9 beforehand so the assertion below shows that home wrote the value.
        HomeActivity.teacherPrice = "9";
        // Clears the sign-in requests so the counts below come only from this home start.
        server.requests.clear();
        ActivityController<HomeActivity> controller = home();
        // an empty online price keeps the default
        assertEquals("1", HomeActivity.teacherPrice);
        assertEquals("2", HomeActivity.teacherExpireTime);
        assertTrue(AppUtil.useSystemCameraModels.contains("model-on-list"));
        // A positive last sync time shows the purchase sync ran and recorded itself.
        assertTrue(UserSession.getLastSyncTime(app) > 0);
        // Waits for all four start-up requests; the grade list must be asked with type=0.
        AppTestSupport.waitFor(() -> asked("/api/audio/buyRecords") >= 1 && asked("/teacher/api/follow/newTrendCount") >= 1
                && asked("/api/question/history") >= 1 && G5TestSupport.asked(server, "/api/grade/list", "type=0"));
        // The upload service is started first; the push service comes only after a second of
        // main-looper time.
        assertEquals(UploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        idle(Duration.ofSeconds(1));
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), push.getComponent().getClassName());
        // The push service receives the signed-in user's id as its user_id extra.
        assertEquals("501", push.getStringExtra("user_id"));

        // a second start within the sync period syncs no purchases; every resume asks for the history
        home().get();
        controller.pause().resume();
        // Three history requests: one for each of the two home starts and one for the resume.
        AppTestSupport.waitFor(() -> asked("/api/question/history") >= 3);
        // Still one purchase request, because the second start falls inside the sync period
        // recorded by the first.
        assertEquals(1, asked("/api/audio/buyRecords"));
    }

    /** Job: a push queued for the user becomes a notification; tapping it opens its screen through home. */
    @Test
    public void pushBecomesNotificationThatOpensItsScreen() {
        G5TestSupport.signIn(server, app, MOBILE);
        ActivityController<HomeActivity> controller = home();
        // Push for this user; notifyId decides the notification's id, checked below as 10030.
        JsonObject push = new JsonObject();
        push.addProperty("user_id", "501");
        push.addProperty("type", "hottopic");
        push.addProperty("topicId", "t9");
        push.addProperty("notifyId", 10030);
        push.addProperty("message", "你的帖子有新回复");
        server.collection("pushes").add(push);
        // The same push for another user must be left queued: after the service runs, one push
        // remains.
        JsonObject other = push.deepCopy();
        other.addProperty("user_id", "502");
        server.collection("pushes").add(other);
        // The service is started with user 501 in its extras, as home starts it.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class,
                new Intent(app, PushService.class).putExtra("user_id", "501")).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor(() -> shadowOf(nm).getNotification(10030) != null);
        // Destroyed before the assertions so it stops reading the queue.
        service.destroy();
        Notification notification = shadowOf(nm).getNotification(10030);
        assertEquals("你的帖子有新回复", shadowOf(notification).getContentText().toString());
        assertEquals(1, server.collection("pushes").size());
        // The notification's saved intent is delivered to the running home as a new intent; home
        // routes it to the circle detail with the topic id and the fromNotification flag.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        Intent opened = G7TestSupport.started(controller.get());
        assertEquals(CircleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t9", opened.getStringExtra("topic_id"));
        assertTrue(opened.getBooleanExtra("fromNotification", false));
    }

    /**
     * Extras come as key, value pairs; an Integer or Boolean value is put with its own type and
     * any other value is cast to String. For example route(c, "competion", "pushType", 3010)
     * delivers type "competion" with int extra pushType 3010. Returns the next activity home
     * started, or null when it started none.
     */
    Intent route(ActivityController<HomeActivity> controller, String type, Object... extras) {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("type", type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        controller.newIntent(intent);
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /**
     * Extras are compared as strings, so int 1 and "1" match; a null extra checks only the screen.
     */
    static void opens(Intent intent, Class<?> screen, String extra, Object value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (extra != null) assertEquals(String.valueOf(value), String.valueOf(intent.getExtras().get(extra)));
    }

    /** Job: every route of a push (its extras as the push service puts them) opens its screen. */
    @Test
    public void pushRoutesOpenTheirScreens() {
        G5TestSupport.signIn(server, app, MOBILE);
        ActivityController<HomeActivity> c = home();
        // Route types are given exactly as home matches them, including the spelling "competion".
        opens(route(c, "competion", "pushType", 3040, "topicId", "t1", "userId", "503"), AnswerDetailActivity.class, "_id", "t1");
        // Sets the count under 10041 before the route; only the message section it opens is
        // asserted.
        PushService.setPushCount(10041, 2);
        opens(route(c, "competion", "pushType", 3010), MessageListActivity.class, "section", 1);
        opens(route(c, "redPacket"), AudioWalletActivity.class, null, null);
        // The count under 10050 starts at 2; opening this route lowers it by one, as asserted
        // below.
        PushService.setPushCount(10050, 2);
        opens(route(c, "openGG"), OpsActivity.class, null, null);
        assertEquals(1, PushService.getPushCount(10050));
        opens(route(c, "pushUpdate"), SettingActivity.class, "show_dlg", 1);
        opens(route(c, "pushChat", "chatType", "detail", "teacherId", "t1", "studentId", "501"), InteractionStudyDetailActivity.class, "teacherId", "t1");
        opens(route(c, "pushChat", "chatType", "list"), InteractionStudyListActivity.class, null, null);
        opens(route(c, "pushEnterReply", "isOneReply", true, "topicId", "t2"), CircleDetailActivity.class, "topic_id", "t2");
        opens(route(c, "pushEnterReply", "isOneReply", false), MessageListActivity.class, "section", 3);
        // Malformed json opens nothing; home only shows the parse-error toast.
        assertNull(route(c, "showResult", "json", "{"));
        assertEquals("解析格式出现问题", ShadowToast.getTextOfLatestToast());

        // signed out: the replies ask for signing in
        UserSession.logout(app, 0);
        // Signed out, the reply route opens a dialog instead of a screen.
        assertNull(route(c, "pushEnterReply", "isOneReply", false));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the positive button posted, so the login start is queued before it is
        // read.
        idle(Duration.ZERO);
        opens(shadowOf(c.get()).getNextStartedActivity(), LoginActivity_InputMobile.class, null, null);
    }

    /** Jobs: push codes reach home (withdrawal block, ban) and the store (scores). */
    @Test
    public void pushCodesBlockWithdrawalBanAndRefreshStore() {
        G5TestSupport.signIn(server, app, MOBILE);
        ActivityController<HomeActivity> controller = home();
        // The store fetches scores once on opening; a second fetch after the pushes shows it
        // refreshed.
        Robolectric.buildActivity(StoreActivity.class).setup();
        AppTestSupport.waitFor(() -> asked("/api/score/get") >= 1);
        // Two coded pushes for user 501, queued before the service starts.
        for (int code : new int[] { 1010, 3030 }) {
            JsonObject push = new JsonObject();
            push.addProperty("user_id", "501");
            push.addProperty("code", code);
            server.collection("pushes").add(push);
        }
        // Started without a user_id extra; the session is still user 501, and the test expects
        // these pushes to be handled.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        AppTestSupport.waitFor(() -> asked("/api/score/get") >= 2 && ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains(app.getString(R.string.im_forbid_withdraw)));
        // turned, home keeps the notice as it was
        controller.recreate();
        assertTrue(dialogText().contains(app.getString(R.string.im_forbid_withdraw)));
        assertEquals(app.getString(R.string.know_label), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right)).getText().toString());
        // Taken after recreate, because controller.get() now returns the rebuilt instance, which
        // is the one the ban must finish.
        HomeActivity home = controller.get();

        JsonObject ban = new JsonObject();
        ban.addProperty("user_id", "501");
        ban.addProperty("code", 1040);
        server.collection("pushes").add(ban);
        // Thirty seconds of main-looper time, so the still-running service can pick up the ban
        // queued after its start.
        idle(Duration.ofSeconds(30));
        AppTestSupport.waitFor(() -> dialogText().contains(app.getString(R.string.forbid_to_visit)));
        service.destroy();
        // The ban is stored as forbid_visit in the user_session preferences, where it outlasts the
        // activity.
        assertTrue(app.getSharedPreferences("user_session", 0).getBoolean("forbid_visit", false));
        // Confirming the ban notice finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Returns "" when no dialog has been shown, so waitFor conditions can call it before the first
     * dialog appears.
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString();
    }

    /** Jobs: after an upload home polls for the answers, announces them, and the notice opens the result. */
    @Test
    public void answersFoundAfterUploadAreAnnouncedAndOpen() {
        G5TestSupport.signIn(server, app, MOBILE);
        ActivityController<HomeActivity> controller = home();
        // A copy of the first stored question, re-keyed to img-new, so the history lookup has an
        // answer for this photo.
        JsonObject question = server.collection("questions").get(0).getAsJsonObject().deepCopy();
        question.getAsJsonObject("question").addProperty("image_id", "img-new");
        server.collection("questions").add(question);
        pendingPhoto(app, "img-new");
        // as the upload service tells when the photo is up
        EventBus.getDefault().post(new SearchQuestionEvent(false, "img-new", false));
        // Main-looper time for the search started by the event before waiting for the
        // notification.
        idle(Duration.ofSeconds(2));
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor(() -> shadowOf(nm).getNotification(10010) != null);
        Notification notification = shadowOf(nm).getNotification(10010);
        // The notice names the subject of the answered question.
        assertEquals("你的一道题目找到了答案（数学）", shadowOf(notification).getContentText().toString());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.new_prompt).getVisibility());
        assertEquals(UploadFiles.Columns.STATUS_ANSWERED, uploadStatus(app, "img-new"));

        // Opening the notice through home starts the result screen with the photo's Problem and
        // type showResult.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        Intent result = G7TestSupport.started(controller.get());
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("img-new", ((Problem) result.getParcelableExtra("problem")).imgUuid);
        assertEquals("showResult", result.getStringExtra("type"));
        // Opening the result brings the count under 10010 back to 0.
        assertEquals(0, PushService.getPushCount(10010));
        assertEquals(3, com.calsazo.education.data.AnswerDao.getState(app, "img-new"));
    }

    /** Job: a push asking to search pulls at once and gives the photo up after ten pulls without answers. */
    @Test
    public void searchPushPollsAndGivesUpAfterTenTries() {
        G5TestSupport.signIn(server, app, MOBILE);
        ActivityController<HomeActivity> controller = home();
        // The photo is pending before the start-up work, which is awaited and left to settle;
        // clearing the requests then makes the count below start at the push.
        pendingPhoto(app, "img-none");
        AppTestSupport.waitFor(() -> asked("/api/question/history") >= 1);
        G3TestSupport.settled();
        server.requests.clear();
        route(controller, "search_question", "image_id", "img-none");
        // Each check first runs half a second of main-looper time, so the polling advances between
        // checks.
        AppTestSupport.waitFor(() -> {
            idle(Duration.ofMillis(500));
            return uploadStatus(app, "img-none") == UploadFiles.Columns.STATUS_GIVEN_UP;
        });
        // Ten more seconds after giving up must add no requests, so the count stays at exactly ten
        // pulls.
        idle(Duration.ofSeconds(10));
        assertEquals(10, asked("/api/question/history"));
    }

    /** Job: an upload event uploads each image, then submits the question with their addresses. */
    @Test
    public void uploadEventUploadsImagesThenSubmits() throws Exception {
        G5TestSupport.signIn(server, app, MOBILE);
        home();
        UploadEvent event = new UploadEvent();
        event.imagePaths = new ArrayList<String>();
        // Two small 8x8 JPEG files in the app's files directory, so the upload has real image
        // bytes to send.
        for (String name : new String[] { "a.jpg", "b.jpg" }) {
            File file = new File(app.getFilesDir(), name);
            FileOutputStream out = new FileOutputStream(file);
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            event.imagePaths.add(file.getPath());
        }
        event.content = "这道题怎么做";
        // A true flag is expected to reach the server as "1".
        event.flag = true;
        EventBus.getDefault().post(event);
        AppTestSupport.waitFor(() -> server.collection("submittedQuestions").size() == 1);
        List<String> urls = new ArrayList<String>();
        for (JsonElement e : server.collection("uploads")) urls.add(e.getAsJsonObject().get("url").getAsString());
        assertEquals(2, urls.size());
        JsonObject submitted = server.collection("submittedQuestions").get(0).getAsJsonObject();
        // Addresses are joined with a comma in the order the uploads happened.
        assertEquals(urls.get(0) + "," + urls.get(1), submitted.get("image_urls").getAsString());
        assertEquals("这道题怎么做", submitted.get("content").getAsString());
        assertEquals("1", submitted.get("flag").getAsString());
        assertEquals("501", submitted.get("user_id").getAsString());
    }
}
