/*
 * Exercises CWACCameraActivity on Robolectric's camera and sensor shadows with native graphics,
 * against a BackendStandIn server started before each test. CamTestSupport opens the camera, picks
 * a picture, crops it to an image id and runs the upload, returning the UploadFiles status;
 * CamTestSupport.Events collects posted events and is stopped after each test. The answer paths go
 * pick, crop, upload, then poll, which drives HistoryRequest until the row reaches
 * STATUS_ANSWERED, and then check the AnswerEvent model and the stored rows. Other tests cover
 * error toasts and finishing, retake, cancel, the guide, shake detection and focus handling.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.data.UploadFilesDao;

import com.calsazo.education.event.AnswerEvent;
import com.calsazo.education.event.SearchQuestionEvent;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.network.HistoryRequest;
import com.calsazo.education.network.ResultCallback;
import com.evmera.education.camera.CameraView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CWACCameraActivityTest {

    /**
     * Set in setUp for every test; startServer also clears the static tap guards.
     */
    BackendStandIn server;
    /**
     * Gathers the events a test posts; tearDown stops it so it does not outlive the test.
     */
    CamTestSupport.Events events;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        events = new CamTestSupport.Events();
    }

    @After
    public void tearDown() {
        events.stop();
    }

    /** Job: a gallery picture the bank knows is cropped, stored, uploaded, and its answers arrive. */
    @Test
    public void pictureTheBankKnowsGetsItsAnswers() {
        // The sign-in comes before the upload, which is why the stored question carries user_id
        // 501; failedUploadIsSentAgainFromHistory uploads before signing in and gets
        // STATUS_FAILED.
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        CWACCameraActivity activity = CamTestSupport.openCamera();
        CamTestSupport.pick(activity, new File("stubs/data/images/q1.png"));
        // crop returns the image id the cropped picture is stored under; accepting the crop
        // finishes the camera screen.
        String imageId = CamTestSupport.crop(activity);
        assertTrue(activity.isFinishing());

        // Right after the upload the row is at STATUS_RECOGNIZING; only poll moves it on to
        // STATUS_ANSWERED.
        assertEquals(UploadFiles.Columns.STATUS_RECOGNIZING, CamTestSupport.upload(imageId));
        assertEquals(imageId, events.last(SearchQuestionEvent.class).imageId);
        JsonObject stored = question(imageId);
        assertEquals("501", stored.get("user_id").getAsString());
        assertEquals("q101", stored.getAsJsonArray("answers").get(0).getAsJsonObject().get("question_id").getAsString());

        poll(imageId);
        // search_type 200 on the answered model here and 400 in
        // pictureTheBankDoesNotKnowFindsNoAnswer separate a found question from a missing one.
        PASingleModel answered = (PASingleModel) events.last(AnswerEvent.class).model;
        assertTrue(answered.notifySound);
        assertEquals(200, answered.result.question.search_type);
        // Three Answer rows are stored for this image id once the history is fetched.
        assertEquals(3, RuntimeEnvironment.getApplication().getContentResolver()
                .query(Answer.Columns.URI, null, "image_id = ?", new String[] { imageId }, null).getCount());
    }

    /** The server's question of that image (the user's copy of the bank's). */
    JsonObject question(String imageId) {
        // Scans the server's questions in order, matching on the nested question.image_id; the
        // first match is returned, and no match fails the test.
        for (JsonElement e : server.collection("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (imageId.equals(q.getAsJsonObject("question").get("image_id").getAsString())) return q;
        }
        throw new AssertionError("not uploaded: " + imageId);
    }

    /** HomeActivity's poll after a SearchQuestionEvent: the history is fetched until the photo is answered. */
    static void poll(final String imageId) {
        HistoryRequest request = new HistoryRequest(RuntimeEnvironment.getApplication());
        // The callbacks are empty because the test watches the UploadFiles status instead of the
        // callback.
        request.setCallback(new ResultCallback() {
            public void onSuccess(Object result) {
            }

            public void onFailure(Object result) {
            }
        });
        // After the fetch starts, the wait idles the main looper until this image's row is
        // STATUS_ANSWERED, or fails after 30 s.
        request.request(true, "");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CamTestSupport.status(imageId) == UploadFiles.Columns.STATUS_ANSWERED;
            }
        });
    }

    /** Error path: a shot the camera hands over as bytes that are no picture closes the camera with a toast. */
    @Test
    public void shotThatCantBeReadClosesTheCamera() {
        CWACCameraActivity activity = CamTestSupport.openCamera();
        // The shutter is pressed straight after opening, with no picture picked; the toast comes
        // asynchronously, so it is awaited before the finishing check.
        activity.findViewById(R.id.take_photo).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "图片获取失败，请重新拍摄".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(activity.isFinishing());
    }

    /** Job: a picture the bank does not know ends as "no answer found". */
    @Test
    public void pictureTheBankDoesNotKnowFindsNoAnswer() throws Exception {
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        CWACCameraActivity activity = CamTestSupport.openCamera();
        // Unlike q1.png this picture has no match, so the history answers it with search_type 400.
        CamTestSupport.pick(activity, CamTestSupport.picture(Color.WHITE));
        String imageId = CamTestSupport.crop(activity);
        assertEquals(UploadFiles.Columns.STATUS_RECOGNIZING, CamTestSupport.upload(imageId));
        poll(imageId);
        assertEquals(400, ((PASingleModel) events.last(AnswerEvent.class).model).result.question.search_type);
        // The projection lists content first and status code second, which is why getString(0) and
        // getInt(1) read them below.
        Cursor problem = RuntimeEnvironment.getApplication().getContentResolver().query(Problem.Columns.URI,
                new String[] { Problem.Columns.CONTENT, Problem.Columns.STATUS_CODE }, "image_uuid = ?", new String[] { imageId }, null);
        assertTrue(problem.moveToFirst());
        assertEquals("没有找到答案", problem.getString(0));
        assertEquals(400, problem.getInt(1));
    }

    /** Error path: with no memory card the crop is refused and nothing is stored. */
    @Test
    public void noMemoryCardKeepsTheCropper() {
        CWACCameraActivity activity = CamTestSupport.openCamera();
        CamTestSupport.pick(activity, new File("stubs/data/images/q2.png"));
        // The storage state changes only after the picture is picked, so it is the crop
        // confirmation that finds no card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.findViewById(R.id.crop_ok).performClick();
        assertEquals("请插入内存卡再拍题", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // An empty UploadFiles table shows that the refused crop stored nothing.
        assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver()
                .query(UploadFiles.Columns.URI, null, null, null, null).getCount());
    }

    /** Error path: an upload the server refuses is kept as failed, and 全部上传 on the history screen sends it again. */
    @Test
    public void failedUploadIsSentAgainFromHistory() {
        CWACCameraActivity activity = CamTestSupport.openCamera();
        CamTestSupport.pick(activity, new File("stubs/data/images/q2.png"));
        String imageId = CamTestSupport.crop(activity);
        // No one is signed in yet in this test, and the upload ends as STATUS_FAILED.
        assertEquals(UploadFiles.Columns.STATUS_FAILED, CamTestSupport.upload(imageId));

        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // Every id from getFailedIds is first marked uploading, then passed to UploadService.a;
        // upload below reports the retried row's status.
        for (String id : UploadFilesDao.getFailedIds(RuntimeEnvironment.getApplication())) {
            UploadFilesDao.markUploading(RuntimeEnvironment.getApplication(), id);
            UploadService.a(RuntimeEnvironment.getApplication(), id);
        }
        assertEquals(UploadFiles.Columns.STATUS_RECOGNIZING, CamTestSupport.upload(imageId));
        // The retried image is stored with question q201, the bank's match for q2.png, so the
        // retry sent the right picture.
        assertEquals("q201", question(imageId).getAsJsonArray("answers").get(0).getAsJsonObject().get("question_id").getAsString());
    }

    /** Job: 重拍 (or back) takes the cropper away and shows the camera again. */
    @Test
    public void retakeGoesBackToTheCamera() {
        CWACCameraActivity activity = CamTestSupport.openCamera();
        CamTestSupport.pick(activity, new File("stubs/data/images/q3.png"));
        activity.findViewById(R.id.crop_retake).performClick();
        // Idling the main looper lets the retake's posted fragment and view changes run before the
        // crop container is checked for no children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.crop_image)).getChildCount());
        assertFalse(activity.cameraFragment.isHidden());
        assertFalse(activity.isFinishing());
    }

    /** Job: 取消 closes the camera with the cancel result. */
    @Test
    public void cancelClosesTheCamera() {
        CWACCameraActivity activity = CamTestSupport.openCamera();
        activity.findViewById(R.id.camera_cancel).performClick();
        // The cancel button's exact result code is checked along with finishing.
        assertEquals(100010, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Job: 拍题指南 opens the photo guide, and a tap closes it. */
    @Test
    public void guideOpensAndCloses() {
        CWACCameraActivity activity = CamTestSupport.openCamera();
        activity.findViewById(R.id.camera_guide).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakePhotoGuider.class.getName(), started.getComponent().getClassName());
        TakePhotoGuider guide = Robolectric.buildActivity(TakePhotoGuider.class, started).setup().get();
        guide.findViewById(R.id.guider_layout).performClick();
        assertTrue(guide.isFinishing());
    }

    /** Job: while the camera shows, a shaking phone is noticed through the gyroscope. */
    @Test
    public void shakeIsNoticed() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager offers no gyroscope unless one is added, so it is registered
        // before the activity opens and attaches its listener.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        CWACCameraActivity activity = CamTestSupport.openCamera();
        shadowOf(Looper.getMainLooper()).idle();
        // Six readings of 2 on the x axis, 100 ms apart (timestamps 0 to 500,000,000 ns), yield
        // one detected shake, counted once.
        for (int i = 0; i <= 5; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] { 2f, 0f, 0f })
                    .setTimestamp(i * 100000000L).build());
        }
        assertTrue(activity.shakeDetected);
        assertEquals(1, activity.shakeCount);
    }

    /** Job: a tap focuses; a shot asked for while focusing is taken once the lens has focused; the flash turns on. */
    @Test
    public void shotWaitsForFocus() {
        CWACCameraActivity activity = CamTestSupport.openCamera();
        // The flash is switched first, so the camera parameters read next already carry flash mode
        // "on".
        activity.findViewById(R.id.camera_flash).performClick();
        Camera camera = CamTestSupport.camera(activity);
        assertEquals("on", camera.getParameters().getFlashMode());
        View preview = CamTestSupport.find(activity.findViewById(R.id.camera_preview), CameraView.class);
        // An ACTION_UP at (50, 50) on the CameraView is the tap that requests autofocus.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        activity.findViewById(R.id.take_photo).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Reporting focus success releases the waiting shot; the shadow camera's bytes cannot be
        // decoded, so the shot ends with the same failure toast as
        // shotThatCantBeReadClosesTheCamera.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "图片获取失败，请重新拍摄".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Error path: focus failing twice tells the user to move the phone. */
    @Test
    public void focusFailingTwiceIsTold() {
        CWACCameraActivity activity = CamTestSupport.openCamera();
        final Camera camera = CamTestSupport.camera(activity);
        View preview = CamTestSupport.find(activity.findViewById(R.id.camera_preview), CameraView.class);
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        // After the first failure the activity asks for focus again, and that request is awaited
        // on the main looper before the second failure brings the toast.
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(camera).hasRequestedAutoFocus();
            }
        });
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertEquals("对焦失败，请调整位置后重试", ShadowToast.getTextOfLatestToast());
    }

    /** Error path: a phone without a camera closes the screen with a toast. */
    @Test
    public void noCameraClosesTheScreen() {
        // With the camera info cleared the shadow device has no camera, so the activity gives up
        // during setup.
        ShadowCamera.clearCameraInfo();
        CWACCameraActivity activity = Robolectric.buildActivity(CWACCameraActivity.class).setup().get();
        assertEquals("对不起，您暂时不能使用摄像头，请开启权限或者卸载后重装使用!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
