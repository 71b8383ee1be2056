/*
 * Lets the user turn and crop a picture and then saves the crop. onActivityCreated reads the
 * arguments and starts LoadImageTask; the shown bitmap sits in an ImageViewTouchBase with a
 * CropOverlay above it, and the overlay keeps its frame in picture coordinates. 确定 runs
 * CropProcessTask, then saveBitmap with CropSaveTask, then saveBitmapFile, which ends on the main
 * handler by calling the crop listener and the save callback. Before a camera shot is cropped,
 * loadImage writes its bytes to the argument path.
 */
package com.evmera.education;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calsazo.education.R;
import com.calsazo.education.util.Logger;
import com.calsazo.util.FileUtil;
import com.evmera.education.callback.PictureListener;
import com.evmera.education.ocr.crop.BitmapRotator;
import com.evmera.education.ocr.crop.CropBitmap;
import com.evmera.education.ocr.crop.ImageViewTouchBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪: shows the picture at "image-path" (a camera shot of "type" 1 turned by "init_orientation",
 * or a gallery picture of type 0) under a crop frame; 确定 crops, 旋转 turns it, 重拍 goes back.
 * The crop is saved in ques_imgs and handed to the crop listener and the save callback.
 */
public class CropImageFragment extends Fragment implements View.OnClickListener
{
    /**
     * While true, taps on crop and rotate are ignored; saveBitmap and saveBitmapFile clear it when
     * saving stops or finishes.
     */
    boolean processing = false;
    long startTime;
    long endTime;
    CropOverlay cropOverlay;
    ImageViewTouchBase imageView;
    Bitmap workingBitmap;
    Bitmap sourceBitmap;
    Bitmap croppedBitmap;
    /** the working copy the crop reads */
    String imagePath;
    /** the picture as given */
    String sourcePath;
    /** the turn applied to the shown picture, repeated on the full-size one */
    int rotation;
    int exifOrientation;
    /**
     * Bound to the main looper so that saveBitmapFile, running off the UI thread, calls the
     * listeners on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private CropListener cropListener;
    private BitmapSaveCallback saveCallback;

    public static CropImageFragment newInstance(Bundle args)
    {
        CropImageFragment fragment = new CropImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCropListener(CropListener listener)
    {
        cropListener = listener;
    }

    public void setSaveCallback(BitmapSaveCallback callback)
    {
        saveCallback = callback;
    }

    /** the arguments were changed for another picture: it is loaded when the fragment shows again */
    public void reload()
    {
        processing = false;
        // Clearing sourceBitmap makes crop and rotate ignore taps until a picture has been loaded
        // again.
        sourceBitmap = null;
    }

    /**
     * Keeps a camera shot at "image-path" for the crop: -2 when there are no bytes, -1 when they are
     * no picture (or can't be kept), 0 otherwise.
     */
    public int loadImage(byte[] jpeg, int previewWidth, int previewHeight)
    {
        if (jpeg == null)
        {
            return -2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the header is decoded, which costs no pixel memory; a shot whose bounds come out as
        // zero is refused before anything is written.
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            return -1;
        }
        try
        {
            // The bytes are written unchanged and replace whatever file was already at the path.
            FileOutputStream out = new FileOutputStream(getArguments().getString("image-path"));
            try
            {
                out.write(jpeg);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            Logger.e("CropImageFragment", e.toString());
            return -1;
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_crop_image, container, false);
        imageView = (ImageViewTouchBase) view.findViewById(R.id.crop_view);
        cropOverlay = new CropOverlay(getActivity(), imageView);
        // Index 1 puts the overlay after the layout's first child, so it draws over that child and
        // under every child after it.
        view.addView(cropOverlay, 1);
        view.findViewById(R.id.crop_ok).setOnClickListener(this);
        view.findViewById(R.id.crop_rotate).setOnClickListener(this);
        view.findViewById(R.id.crop_retake).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        sourcePath = args.getString("image-path");
        // Bundle.getInt gives 0 when "init_orientation" is absent, so such a picture starts
        // unturned.
        rotation = args.getInt("init_orientation");
        // The working copy is one fixed file in the cache, so each load replaces the previous one.
        imagePath = new File(getActivity().getCacheDir(), "crop_work.jpg").getPath();
        new LoadImageTask(this).execute();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.crop_ok)
        {
            // Both crop and rotate need a loaded picture and no crop in progress; otherwise the
            // tap is dropped.
            if (!processing && sourceBitmap != null)
            {
                new CropProcessTask(this).execute();
            }
        }
        else if (id == R.id.crop_rotate)
        {
            if (!processing && sourceBitmap != null)
            {
                // rotation is a running total that is never reduced modulo 360: three turns from 0
                // give 270, four give 360.
                rotation += 90;
                sourceBitmap = BitmapRotator.rotate(sourceBitmap, 90);
                imageView.setCropBitmap(new CropBitmap(sourceBitmap), true);
                // The old frame's coordinates belong to the unturned picture, so the frame is
                // reset to cover the whole turned one.
                refreshCrop();
            }
        }
        else if (id == R.id.crop_retake)
        {
            getActivity().onBackPressed();
        }
    }

    /** the picture at its full size, as stored */
    Bitmap loadBitmap(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try
        {
            return decode(path, options);
        }
        catch (OutOfMemoryError e)
        {
            // When memory runs out, the decode is tried once more at half the width and height, a
            // quarter of the pixels; a second OutOfMemoryError is not caught.
            options.inSampleSize = 2;
            return decode(path, options);
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options)
    {
        try
        {
            // A missing or unreadable file gives null instead of an exception, and BitmapFactory
            // also returns null for a file that is not an image.
            FileInputStream in = new FileInputStream(path);
            try
            {
                return BitmapFactory.decodeStream(in, null, options);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** the picture to show: at most 1280 px a side, turned by rotation; null when it is no picture */
    Bitmap decodeBitmap(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read into options and no pixels are
        // allocated.
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
        {
            return null;
        }
        options.inSampleSize = 1;
        // inSampleSize doubles until the longer side divided by it is at most 1280: a 4000 × 3000
        // picture tries 1 and 2, stops at 4 and decodes to 1000 × 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280)
        {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The shown picture gets the same total turn that rotation records.
        return BitmapRotator.rotate(decode(path, options), rotation);
    }

    /** the picture is shown: it is centred, then the crop frame is laid over it */
    void showCrop()
    {
        // Activities that do not implement PictureListener are not told that the crop is shown.
        if (getActivity() instanceof PictureListener)
        {
            ((PictureListener) getActivity()).onCropShown();
        }
        new CropSyncTask(this).execute();
    }

    /** the crop frame around the whole picture */
    void refreshCrop()
    {
        // setBitmapSize resets the frame to the full picture and redraws it.
        cropOverlay.setBitmapSize(sourceBitmap.getWidth(), sourceBitmap.getHeight());
    }

    /** keeps the crop and saves it as a new file in ques_imgs (off the UI thread) */
    static void saveBitmap(CropImageFragment fragment, Bitmap bitmap)
    {
        File dir = FileUtil.createDir("ques_imgs");
        // Without mounted external storage nothing is saved, and clearing processing lets the user
        // tap 确定 again.
        if (dir == null)
        {
            fragment.processing = false;
            return;
        }
        // The bitmap is kept in a field because CropSaveTask receives only the target path.
        fragment.croppedBitmap = bitmap;
        // Naming the file after the current time in milliseconds gives each save its own file.
        new CropSaveTask(fragment).execute(new String[] { new File(dir, System.currentTimeMillis() + ".jpg").getPath() });
    }

    /** writes the crop to path, then hands it on on the UI thread */
    static void saveBitmapFile(final CropImageFragment fragment, final String path)
    {
        final Bitmap bitmap = fragment.croppedBitmap;
        try
        {
            FileOutputStream out = new FileOutputStream(path);
            try
            {
                // JPEG at quality 90 of 100. A failed write is logged and clears processing, and
                // no listener hears of it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            Logger.e("CropImageFragment", e.toString());
            fragment.processing = false;
            return;
        }
        fragment.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // processing is cleared on the UI thread before the listeners run; when both
                // listeners are set, each gets the same bitmap and path.
                fragment.processing = false;
                if (fragment.cropListener != null)
                {
                    fragment.cropListener.onPictureSaved(bitmap, path);
                }
                if (fragment.saveCallback != null)
                {
                    fragment.saveCallback.onPictureSaved(bitmap, path);
                }
            }
        });
    }

    /**
     * The crop frame over the picture: the part outside it is dimmed, and dragging moves the edge
     * (or corner) nearest the finger.
     */
    static final class CropOverlay extends View
    {
        /**
         * Its image matrix maps picture coordinates to screen coordinates, for drawing the frame
         * and for scaling drags.
         */
        private final ImageViewTouchBase imageView;
        /** in picture coordinates */
        private final RectF crop = new RectF();
        /**
         * Zero until setBitmapSize runs, and onDraw and onTouchEvent read zero as no picture yet.
         */
        private int bitmapWidth;
        private int bitmapHeight;
        private final Paint dim = new Paint();
        private final Paint frame = new Paint();
        /**
         * Bit set of the frame edges that the current drag moves: 1 left, 2 right, 4 top, 8
         * bottom.
         */
        private int edges;
        /**
         * The last touch point in view pixels, used as the base for the next move's delta.
         */
        private float lastX;
        private float lastY;

        CropOverlay(Context context, ImageViewTouchBase imageView)
        {
            super(context);
            this.imageView = imageView;
            dim.setColor(0x88000000);
            frame.setColor(Color.WHITE);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(3);
        }

        void setBitmapSize(int width, int height)
        {
            bitmapWidth = width;
            bitmapHeight = height;
            crop.set(0, 0, width, height);
            invalidate();
        }

        Rect getCropRect()
        {
            // Rounds the frame to whole pixels and clamps it to the picture: a frame of (-0.4,
            // 10.6, 1000.2, 749.7) on a 1000 × 750 picture gives (0, 11, 1000, 750).
            return new Rect(Math.max(0, Math.round(crop.left)), Math.max(0, Math.round(crop.top)),
                    Math.min(bitmapWidth, Math.round(crop.right)), Math.min(bitmapHeight, Math.round(crop.bottom)));
        }

        private RectF onScreen()
        {
            RectF r = new RectF(crop);
            // The frame is copied before mapping so that crop stays in picture coordinates;
            // mapRect follows the view's current zoom and pan.
            imageView.getImageViewMatrix().mapRect(r);
            return r;
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            if (bitmapWidth == 0)
            {
                return;
            }
            RectF r = onScreen();
            // Four bands dim everything outside the frame: full-width strips above and below it,
            // then left and right pieces between its top and bottom, so no area is dimmed twice.
            canvas.drawRect(0, 0, getWidth(), r.top, dim);
            canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dim);
            canvas.drawRect(0, r.top, r.left, r.bottom, dim);
            canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dim);
            canvas.drawRect(r, frame);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            if (bitmapWidth == 0)
            {
                // Before a picture is set, the overlay declines the touch and leaves it to the
                // views beneath it.
                return false;
            }
            RectF r = onScreen();
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                float x = event.getX();
                float y = event.getY();
                // Each touch-down picks the nearer of left and right and the nearer of top and
                // bottom, so a drag moves the frame corner closest to the finger: a touch at (100,
                // 900) on a frame from (50, 50) to (950, 950) gives 1 | 8 = 9, the bottom-left
                // corner.
                edges = (Math.abs(x - r.left) < Math.abs(x - r.right) ? 1 : 2)
                        | (Math.abs(y - r.top) < Math.abs(y - r.bottom) ? 4 : 8);
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // scale is screen pixels per picture pixel, so dividing the finger's move by it
                // gives the move in picture units: at scale 0.5, a 20 px drag moves the edge 40
                // picture pixels.
                float scale = r.width() / crop.width();
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                // The frame can't shrink below a tenth of the picture's shorter side (75 for 1000
                // × 750), and each edge stays inside the picture.
                float min = Math.min(bitmapWidth, bitmapHeight) / 10f;
                if ((edges & 1) != 0) crop.left = Math.max(0, Math.min(crop.left + dx, crop.right - min));
                if ((edges & 2) != 0) crop.right = Math.min(bitmapWidth, Math.max(crop.right + dx, crop.left + min));
                if ((edges & 4) != 0) crop.top = Math.max(0, Math.min(crop.top + dy, crop.bottom - min));
                if ((edges & 8) != 0) crop.bottom = Math.min(bitmapHeight, Math.max(crop.bottom + dy, crop.top + min));
                invalidate();
            }
            // Updated on every event, touch-down included, so the first move is measured from
            // where the finger landed.
            lastX = event.getX();
            lastY = event.getY();
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
