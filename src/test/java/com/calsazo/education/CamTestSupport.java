/*
 * Helpers shared by the camera-flow tests, meant to be called in order. openCamera registers a
 * back camera and fakes a surface change so the preview starts. pick answers the gallery request
 * with a file and waits for the crop fragment. crop presses OK and polls the upload content
 * provider for the new row's image id. upload runs each queued UploadService start and waits for
 * that row's status to leave uploading. find walks the view tree for any of them, and Events
 * records event-bus posts so tests can inspect them afterwards.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.event.AnswerEvent;
import com.calsazo.education.event.BitmapEvent;
import com.calsazo.education.event.SearchQuestionEvent;
import com.calsazo.education.model.UploadFiles;
import com.evmera.education.CropTestSupport;
import com.evmera.education.camera.CameraView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/** What the camera tests share: the device's back camera, a gallery pick, the crop, the upload service run as the system runs it. */
final class CamTestSupport {

    /** the camera screen as AppUtil.openCamera opens it, its preview showing on Robolectric's camera; a memory card is in */
    static CWACCameraActivity openCamera() {
        // Storage state and camera info are set before the activity is built, so they are in place
        // when setup() drives its lifecycle.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // The back-facing camera is registered as id 0, with a 90 degree sensor orientation as on
        // a portrait phone.
        ShadowCamera.addCameraInfo(0, info);
        CWACCameraActivity activity = Robolectric.buildActivity(CWACCameraActivity.class).setup().get();
        SurfaceView surface = find(activity.getWindow().getDecorView(), SurfaceView.class);
        // Robolectric's fake holder never fires surface callbacks by itself; emitting a 640x480
        // change is what reaches the camera view's surface listeners.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, 640, 480);
        return activity;
    }

    /** the camera the screen has open */
    static Camera camera(Activity activity) {
        try {
            // CameraView keeps its Camera in a private field named camera, so it is read by
            // reflection from the first CameraView under the decor view; a missing field or denied
            // access becomes an IllegalStateException.
            java.lang.reflect.Field field = CameraView.class.getDeclaredField("camera");
            field.setAccessible(true);
            return (Camera) field.get(find(activity.getWindow().getDecorView(), CameraView.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first, pre-order search: it returns the view itself if it has the type, else the first
     * match among the children in index order, else null. A view that is not a ViewGroup fails the
     * loop condition at once.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** a solid picture (8x8 PNG) */
    static File picture(int color) throws IOException {
        // The 8x8 ARGB bitmap is filled with one colour and written as lossless PNG to the cache
        // directory. The file name includes the colour int, so calls with the same colour
        // overwrite one file; for example, 0xFFFF0000 gives picked_-65536.png.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked_" + color + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** 相册: the picture comes back from the gallery and shows under the crop frame */
    static void pick(final CWACCameraActivity activity, File picture) {
        activity.findViewById(R.id.camera_gallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The gallery button starts an activity for result; that same intent is answered with
        // RESULT_OK and a file URI, the shape of a gallery's reply.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Loading the picked image into the crop view is asynchronous, so the helper blocks until
        // the crop fragment reports ready.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return CropTestSupport.cropReady(activity.cropFragment);
            }
        });
    }

    /** 确定: the crop is saved and stored as a question; its image id */
    static String crop(CWACCameraActivity activity) {
        activity.findViewById(R.id.crop_ok).performClick();
        // A one-element array lets the anonymous Callable hand the id back out.
        final String[] id = new String[1];
        // Saving the crop and inserting the upload row happen asynchronously, so the provider is
        // polled. The query has no selection and takes the first row, so the table should hold no
        // older upload rows when this runs.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(UploadFiles.Columns.URI,
                        new String[] { UploadFiles.Columns.IMAGE_UUID }, null, null, null);
                id[0] = c.moveToFirst() ? c.getString(0) : null;
                c.close();
                return id[0] != null;
            }
        });
        return id[0];
    }

    /** the upload service does the uploads it was started for; waits until the photo's row leaves "uploading" */
    static int upload(final String imageId) {
        Intent intent;
        // Robolectric only records startService calls. Each recorded intent is drained and run by
        // building the service and calling onStartCommand with start id 1, until none is left.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
        }
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status(imageId) != UploadFiles.Columns.STATUS_UPLOADING;
            }
        });
        // The result is the row's status once it is no longer uploading, or -1 if the row has
        // disappeared.
        return status(imageId);
    }

    /**
     * Reads the status of the upload row whose image_uuid matches; -1 means no row matched.
     */
    static int status(String imageId) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(UploadFiles.Columns.URI,
                new String[] { UploadFiles.Columns.STATUS }, "image_uuid = ?", new String[] { imageId }, null);
        int status = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return status;
    }

    /** the events the app posts, as HomeActivity hears them */
    public static final class Events {
        /**
         * The list is synchronized because events can arrive from other threads while the test
         * thread reads it through last.
         */
        final List<Object> heard = java.util.Collections.synchronizedList(new ArrayList<Object>());

        /**
         * Registration happens on construction, so posts made before new Events() are missed. stop
         * must be called, or the object stays subscribed to the default bus.
         */
        Events() {
            EventBus.getDefault().register(this);
        }

        /**
         * greenrobot EventBus 2 finds subscribers by public methods named onEvent, keyed by
         * parameter type, so only these three event types are recorded.
         */
        public void onEvent(SearchQuestionEvent event) {
            heard.add(event);
        }

        public void onEvent(AnswerEvent event) {
            heard.add(event);
        }

        public void onEvent(BitmapEvent event) {
            heard.add(event);
        }

        void stop() {
            EventBus.getDefault().unregister(this);
        }

        <T> T last(Class<T> type) {
            T found = null;
            for (Object o : heard.toArray()) if (type.isInstance(o)) found = type.cast(o);
            return found;
        }
    }
}
