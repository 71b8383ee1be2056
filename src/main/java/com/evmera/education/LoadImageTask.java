/*
 * Prepares the crop screen's source image off the UI thread. It resolves a working file path,
 * copies the source image there, reads its EXIF orientation, decodes the image and rotates it
 * upright, adding the turn to the fragment's rotation. onPostExecute then wraps the bitmap for the
 * touch image view and shows the crop overlay. If loading failed, it shows an error and closes the
 * activity instead.
 */
package com.evmera.education;

import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.calsazo.util.FileUtil;
import com.evmera.education.ocr.crop.CropBitmap;
import com.evmera.education.ocr.crop.BitmapRotator;
import com.evmera.education.ocr.crop.ImageViewTouchBase;

import java.io.File;
import java.io.IOException;

public final class LoadImageTask extends AsyncTask
{

    final CropImageFragment fragment;

    public LoadImageTask(CropImageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute()
    {
    }

    @Override
    protected final Object doInBackground(Object[] objects)
    {
        return this.loadAndOrient();
    }

    @Override
    protected final void onPostExecute(Object o)
    {
        // loadAndOrient returns only true or false literals, so the unboxing never meets null.
        boolean result = (Boolean) o;
        if (result)
        {
            CropBitmap mCropBitmap = new CropBitmap(this.fragment.sourceBitmap);
            ((ImageViewTouchBase) this.fragment.imageView).setCropBitmap(mCropBitmap, true);
            this.fragment.showCrop();
        }
        else if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
        {
            Toast.makeText(this.fragment.getActivity(), "选择图片出错！", Toast.LENGTH_SHORT).show();
            this.fragment.getActivity().finish();
        }
    }

    private Boolean loadAndOrient()
    {
        // An empty imagePath falls back to realimg.jpg, which becomes the copy target for the
        // source image.
        if (TextUtils.isEmpty(fragment.imagePath))
        {
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
            {
                fragment.imagePath = android.os.Environment.getExternalStorageDirectory() + "/realimg.jpg";
            }
            else
            {
                fragment.imagePath = fragment.getActivity().getFilesDir() + "/realimg.jpg";
            }
        }

        try
        {
            File file = new File(fragment.imagePath);
            File sourceFile = new File(fragment.sourcePath);
            // When sourcePath exists it is copied to imagePath, and later steps read the copy.
            // Otherwise imagePath is pointed at sourcePath itself.
            if (sourceFile.exists())
            {
                FileUtil.copyFile(sourceFile, file);
            }
            else
            {
                fragment.imagePath = fragment.sourcePath;
            }
        }
        catch (Exception e)
        {
            // Copy failures are reported through LoadErrorRunnable on the UI thread, which toasts
            // and finish need. Returning false also sends onPostExecute down its failure branch.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            {
                fragment.getActivity().runOnUiThread(new LoadErrorRunnable(this));
            }
            return false;
        }

        // Stays 0 (no turn) if EXIF cannot be read.
        fragment.exifOrientation = 0;

        // Translate the EXIF orientation into the rotation to apply
        try
        {
            ExifInterface exif = new ExifInterface(fragment.imagePath);
            // 100 is the fallback when the tag is missing; it matches no case and leaves the value
            // 0.
            int ort = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 100);

            // Example: ROTATE_90 maps to -1, which later turns the bitmap by -90 degrees and adds
            // -90 to rotation.
            if (ort == ExifInterface.ORIENTATION_ROTATE_90)
            {
                fragment.exifOrientation = -1;
            }
            else if (ort == ExifInterface.ORIENTATION_ROTATE_270)
            {
                fragment.exifOrientation = 1;
            }
            else if (ort == ExifInterface.ORIENTATION_ROTATE_180)
            {
                fragment.exifOrientation = 2;
            }
            else
            {
                fragment.exifOrientation = 0;
            }
        }
        catch (IOException e)
        {
        }

        // Decoding runs even when EXIF could not be read; exifOrientation is then 0 and no
        // rotation is applied.
        fragment.sourceBitmap = fragment.decodeBitmap(fragment.imagePath);
        if (fragment.sourceBitmap != null && !fragment.sourceBitmap.isRecycled())
        {
            // rotation accumulates on top of its current value, and CropProcessTask re-applies
            // that total to its freshly loaded bitmap. Starting from 0, ROTATE_270 leaves rotation
            // at 90; for ROTATE_180, -180 is the same turn as the 180 applied here.
            if (fragment.exifOrientation == -1)
            {
                fragment.sourceBitmap = BitmapRotator.rotate(fragment.sourceBitmap, (float) -90);
                fragment.rotation += -90;
            }
            else if (fragment.exifOrientation == 1)
            {
                fragment.sourceBitmap = BitmapRotator.rotate(fragment.sourceBitmap, (float) 90);
                fragment.rotation += 90;
            }
            else if (fragment.exifOrientation == 2)
            {
                fragment.sourceBitmap = BitmapRotator.rotate(fragment.sourceBitmap, (float) 180);
                fragment.rotation += -180;
            }

            // True only when decoding produced a usable bitmap; a null or recycled decode returns
            // false.
            return true;
        }
        return false;
    }
}
