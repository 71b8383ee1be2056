package com.calsazo.education;

import android.graphics.Color;

import com.calsazo.education.event.AnswerEvent;
import com.calsazo.education.event.SearchQuestionEvent;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.network.HistoryRequest;
import com.calsazo.education.network.ResultCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CWACCameraActivityTest {

    BackendStandIn server;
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
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        CWACCameraActivity activity = CamTestSupport.openCamera();
        CamTestSupport.pick(activity, new File("stubs/data/images/q1.png"));
        String imageId = CamTestSupport.crop(activity);
        assertTrue(activity.isFinishing());

        assertEquals(UploadFiles.Columns.STATUS_RECOGNIZING, CamTestSupport.upload(imageId));
        assertEquals(imageId, events.last(SearchQuestionEvent.class).imageId);
        JsonObject stored = question(imageId);
        assertEquals("501", stored.get("user_id").getAsString());
        assertEquals(9001, stored.getAsJsonObject("question").get("id").getAsInt());

        poll(imageId);
        PASingleModel answered = (PASingleModel) events.last(AnswerEvent.class).model;
        assertTrue(answered.notifySound);
        assertEquals(200, answered.result.question.search_type);
        assertEquals(3, RuntimeEnvironment.getApplication().getContentResolver()
                .query(Answer.Columns.URI, null, "image_id = ?", new String[] { imageId }, null).getCount());
    }

    /** The server's question of that image (the user's copy of the bank's). */
    JsonObject question(String imageId) {
        for (JsonElement e : server.collection("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (imageId.equals(q.getAsJsonObject("question").get("image_id").getAsString())) return q;
        }
        throw new AssertionError("not uploaded: " + imageId);
    }

    /** HomeActivity's poll after a SearchQuestionEvent: the history is fetched until the photo is answered. */
    static void poll(final String imageId) {
        HistoryRequest request = new HistoryRequest(RuntimeEnvironment.getApplication());
        request.setCallback(new ResultCallback() {
            public void onSuccess(Object result) {
            }

            public void onFailure(Object result) {
            }
        });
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
        activity.findViewById(R.id.take_photo).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "图片获取失败，请重新拍摄".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(activity.isFinishing());
    }
}
