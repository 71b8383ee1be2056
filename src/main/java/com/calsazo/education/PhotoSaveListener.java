/*
 * Records a saved, cropped photo in two content-provider tables under one fresh UUID and a shared
 * timestamp, then passes that UUID to UploadService.
 */
package com.calsazo.education;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UploadFiles;
import com.evmera.education.BitmapSaveCallback;

import java.io.File;
import java.util.UUID;

    /**
     * The cropped photo is a new question: a problem row for the history list and an upload row,
     * then the upload service sends it to the server for recognition.
     */
    final class PhotoSaveListener implements BitmapSaveCallback {
        PhotoSaveListener(CWACCameraActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPictureSaved(Bitmap bitmap, String path) {
            Context context = activity.getApplicationContext();
            // The same id keys both the problem row and the upload row, and this is what ties the
            // two rows together.
            String imageId = UUID.randomUUID().toString();
            long now = System.currentTimeMillis();

            ContentValues problem = new ContentValues();
            problem.put(Problem.Columns.IMAGE_UUID, imageId);
            problem.put(Problem.Columns.IMAGE_URL, Uri.fromFile(new File(path)).toString());
            problem.put(Problem.Columns.TIME_STAMP, now);
            context.getContentResolver().insert(Problem.Columns.URI, problem);

            ContentValues upload = new ContentValues();
            upload.put(UploadFiles.Columns.IMAGE_UUID, imageId);
            upload.put(UploadFiles.Columns.LOCAL_PATH, path);
            upload.put(UploadFiles.Columns.STATUS, UploadFiles.Columns.STATUS_UPLOADING);
            upload.put(UploadFiles.Columns.TIME_STAMP, now);
            context.getContentResolver().insert(UploadFiles.Columns.URI, upload);

            // Called only after both inserts, with the id that keys both rows.
            UploadService.a(context, imageId);
        }

        final CWACCameraActivity activity;
    }
