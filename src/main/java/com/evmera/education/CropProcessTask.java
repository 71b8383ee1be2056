/*
 * Cuts the user's selected region out of the image, rotates it and downscales it, then saves it in
 * the background. All the cropping runs in onPreExecute on the UI thread: the crop rectangle is
 * scaled from the displayed bitmap to a freshly loaded one, clamped, cut out, and shrunk when a
 * side exceeds 2000 px. doInBackground saves croppedBitmap, and every early return in onPreExecute
 * leaves that field null or recycled, so nothing is saved. The fragment's processing flag is
 * cleared on most failure paths.
 */
package com.evmera.education;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.evmera.education.ocr.crop.BitmapRotator;

public final class CropProcessTask extends AsyncTask
{

    final CropImageFragment fragment;
    private Bitmap croppedBitmap;

    public CropProcessTask(CropImageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute()
    {
        // Without mounted external storage nothing is cropped; croppedBitmap stays null, so
        // doInBackground skips saving.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(fragment.getActivity(), "请插入内存卡再拍题", Toast.LENGTH_SHORT).show();
            fragment.processing = false;
        }
        else
        {
            // startTime and endTime bracket the crop work.
            fragment.startTime = System.currentTimeMillis();
            // With no overlay there is no crop rectangle; this return leaves processing unchanged.
            if (fragment.cropOverlay == null)
            {
                return;
            }
            fragment.processing = true;
            Rect rect = fragment.cropOverlay.getCropRect();
            // The crop is cut from a bitmap freshly loaded from imagePath, not from the displayed
            // sourceBitmap.
            fragment.workingBitmap = fragment.loadBitmap(fragment.imagePath);
            if (fragment.workingBitmap == null)
            {
                fragment.processing = false;
                return;
            }

            // Java's remainder keeps the sign, so 450 becomes 90, 360 becomes 0 and -90 stays -90;
            // a 0 result skips the rotation.
            fragment.rotation = fragment.rotation % 360;
            if (fragment.rotation != 0)
            {
                fragment.workingBitmap = BitmapRotator.rotate(fragment.workingBitmap, fragment.rotation);
            }

            // Map the crop rectangle from the displayed bitmap onto the full-size one
            float f = ((float) fragment.workingBitmap.getWidth() / (float) fragment.sourceBitmap.getWidth());
            // Example: a 1000 px wide display bitmap and a 3000 px wide working bitmap give f = 3,
            // so left 100 becomes 300. The same width ratio also scales the vertical edges.
            rect.left = (int) (rect.left * f);
            rect.top = (int) (rect.top * f);
            rect.right = (int) (rect.right * f);
            rect.bottom = (int) (rect.bottom * f);
            // Truncation can push an edge past the bitmap. Clamping bottom and right keeps
            // createBitmap from throwing on a rectangle that runs off the image.
            if (rect.bottom > fragment.workingBitmap.getHeight())
            {
                rect.bottom = fragment.workingBitmap.getHeight();
            }
            if (rect.right > fragment.workingBitmap.getWidth())
            {
                rect.right = fragment.workingBitmap.getWidth();
            }
            if (fragment.workingBitmap.isRecycled())
            {
                Toast.makeText(fragment.getActivity(), "图片存储错误，请重拍", Toast.LENGTH_SHORT).show();
                fragment.processing = false;
                return;
            }
            // createBitmap can return the same instance when the rectangle covers the whole
            // bitmap, so the source is recycled only when a new bitmap came back.
            croppedBitmap = Bitmap.createBitmap(fragment.workingBitmap, rect.left, rect.top, rect.width(), rect.height());
            if (croppedBitmap != fragment.workingBitmap)
            {
                fragment.workingBitmap.recycle();
                fragment.workingBitmap = null;
            }

            // These are taken from the clamped rectangle, so they equal the size of croppedBitmap.
            int width = rect.width();
            int height = rect.height();

            // Downscale large crops, retrying with smaller bounds if memory runs out
            if (width > 2000 || height > 2000)
            {
                try
                {
                    // Example: a 3000x2400 crop with 2000x2000 bounds gives f = max(3000/1900,
                    // 2400/1900) ≈ 1.579, so the result is about 1900x1520.
                    ScaleCalculator calculator = new ScaleCalculator(this, width, height, 2000, 2000).fitToBounds();
                    width = calculator.getWidth();
                    height = calculator.getHeight();
                    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, false);
                }
                catch (OutOfMemoryError error)
                {
                    // width and height were already reassigned before the first createScaledBitmap
                    // failed, so this retry fits the already fitted size: 1900x1520 becomes about
                    // 1400x1120.
                    try
                    {
                        ScaleCalculator calculator = new ScaleCalculator(this, width, height, 1500, 1500).fitToBounds();
                        width = calculator.getWidth();
                        height = calculator.getHeight();
                        croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, false);
                    }
                    catch (OutOfMemoryError t)
                    {
                        // When both attempts run out of memory the crop is abandoned, and the
                        // nulled croppedBitmap makes doInBackground skip saving.
                        Toast.makeText(fragment.getActivity(), "您截取的范围过大，请缩小裁剪范围再重新上传", Toast.LENGTH_SHORT).show();
                        croppedBitmap = null;
                        fragment.processing = false;
                        return;
                    }
                }
            }

            // Logs the final output size after any downscaling.
            Log.d("zc", "crop image size --->" + width + "x" + height);

            fragment.endTime = System.currentTimeMillis();
            // This catches a missing or recycled result; processing is left unchanged on this
            // path, and endTime is already recorded.
            if (croppedBitmap == null || croppedBitmap.isRecycled())
            {
                Toast.makeText(fragment.getActivity(), "处理图片失败，需要重新截取确认", Toast.LENGTH_SHORT).show();
                return;
            }

            // The activity is closed before doInBackground runs, and saving then continues on the
            // background thread.
            fragment.getActivity().finish();

        }
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Both paths return an empty string, which onPostExecute ignores.
        if (croppedBitmap == null || croppedBitmap.isRecycled())
        {
            fragment.processing = false;
            return "";
        }
        else
        {
            // saveBitmap is static, so it receives the fragment explicitly.
            CropImageFragment.saveBitmap(this.fragment, this.croppedBitmap);
            return "";
        }
    }

    @Override
    protected final void onPostExecute(Object savePath)
    {
    }
}
