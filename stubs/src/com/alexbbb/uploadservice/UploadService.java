/*
 * Stand-in for the upload service library (android-upload-service, com.alexbbb.uploadservice, as this
 * app customised it), which no registry serves under this name: a small working replacement that
 * really posts each photo of the app's upload table (multipart) to the server, keeps the row's status
 * (being recognised, or failed) and then tells the app to look for the answers.
 */
package com.alexbbb.uploadservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.calsazo.education.data.ImageStatusDao;
import com.calsazo.education.event.SearchQuestionEvent;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

public class UploadService extends Service {

    static final String UPLOAD_URL = "http://webapi.learning.example/api/question/upload";
    static final String EXTRA_ID = "upload_id";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** starts the service: the photos still marked as uploading go up */
    public static void a(Context context) {
        context.startService(new Intent(context, UploadService.class));
    }

    public static void b(Context context) {
        context.stopService(new Intent(context, UploadService.class));
    }

    /** (re)sends the photo of that upload row */
    public static void a(Context context, String uploadId) {
        context.startService(new Intent(context, UploadService.class).putExtra(EXTRA_ID, uploadId));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String id = intent == null ? null : intent.getStringExtra(EXTRA_ID);
        final ArrayList<String> ids = new ArrayList<String>();
        if (id != null) {
            ids.add(id);
        } else {
            Cursor cursor = getContentResolver().query(UploadFiles.Columns.URI, new String[] { UploadFiles.Columns.IMAGE_UUID },
                    UploadFiles.Columns.STATUS + " = ?", new String[] { String.valueOf(UploadFiles.Columns.STATUS_UPLOADING) }, null);
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (String imageId : ids) {
                    upload(imageId);
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** runs on the worker thread; the request is answered on it too */
    void upload(final String imageId) {
        RequestParams params = new RequestParams();
        params.put("image_id", imageId);
        String path = ImageStatusDao.getLocalPath(this, imageId);
        try {
            params.put("image", new File(String.valueOf(path)));
        } catch (FileNotFoundException e) {
            done(imageId, false);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            done(imageId, false);
            return;
        }
        HttpHelper.post(this, true, UPLOAD_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                boolean ok;
                try {
                    ok = new JSONObject(new String(body, "UTF-8")).optInt("status", -1) == 0;
                } catch (Exception e) {
                    ok = false;
                }
                done(imageId, ok);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                done(imageId, false);
            }
        });
    }

    void done(String imageId, boolean uploaded) {
        ImageStatusDao.updateStatus(this, imageId,
                uploaded ? UploadFiles.Columns.STATUS_RECOGNIZING : UploadFiles.Columns.STATUS_FAILED);
        if (uploaded) {
            EventBus.getDefault().post(new SearchQuestionEvent(false, imageId, false));
        }
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
