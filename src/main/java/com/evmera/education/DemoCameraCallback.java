/*
 * Camera host callbacks for the photo-taking screen, each writing its outcome into
 * DemoCameraFragment's shared fields. adjustPreviewParameters picks flash and focus modes from the
 * fragment's settings and stores the parameters back on the fragment. The focus callbacks then set
 * focusState, swap the indicator images, take a pending photo once focus succeeds, and retry or
 * give up after repeated failures. Captured image data goes to the fragment's photo listener, and
 * a camera failure closes the activity.
 */
package com.evmera.education;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.widget.Toast;

import com.calsazo.education.util.Logger;
import com.evmera.education.callback.PictureListener;
import com.evmera.education.camera.BaseCameraHost;
import com.evmera.education.camera.CameraFailure;
import com.evmera.education.camera.CameraParameterUtils;

public final class DemoCameraCallback extends BaseCameraHost
{
    final DemoCameraFragment fragment;
    boolean initialized = false;

    public final DemoCameraFragment getFragment()
    {
        return this.fragment;
    }

    public DemoCameraCallback(DemoCameraFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final boolean useFrontFacingCamera()
    {
        // The flag is read from the fragment arguments on each call; if the arguments bundle is
        // null this throws NullPointerException.
        return fragment.getArguments().getBoolean("com.commonsware.cwac.camera.demo.USE_FFC");
    }

    @Override
    public final void saveImage(byte[] data, int rotation, boolean flip)
    {
        Logger.info("saveImage", "saveImage");
        // With no listener the captured bytes are dropped.
        if (fragment.photoListener != null)
        {
            fragment.photoListener.onPhotoData(data, rotation, flip);
        }
    }

    @Override
    public final void lockShutter()
    {
        // lockShutter and unlockShutter only toggle the fragment's shutterLocked flag.
        fragment.shutterLocked = true;
    }

    @Override
    public final void unlockShutter()
    {
        fragment.shutterLocked = false;
    }

    @Override
    public final void onCameraFail(CameraFailure cause)
    {
        // The base handling runs first. Then, if the fragment is still attached, a long toast is
        // shown and the activity is finished, so the camera screen closes on any failure.
        super.onCameraFail(cause);
        Activity activity = fragment.getActivity();
        if (activity != null)
        {
            if (cause != null)
            {
                PictureListener listener = fragment.photoListener;
                cause.toString();
            }
            else
            {
                PictureListener listener = fragment.photoListener;
            }
            Toast.makeText(activity, "对不起，您暂时不能使用摄像头，请开启权限或者卸载后重装使用!", Toast.LENGTH_LONG).show();
            activity.finish();
        }

    }

    @Override
    public final Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters)
    {
        Logger.info("adjustPreviewParameters", "doing");

        // flashMode 0 keeps flash off; 1 offers torch and on as candidates; 2 offers red-eye and
        // auto; any other value also leaves it off.
        String s = Camera.Parameters.FLASH_MODE_OFF;
        if (fragment.flashMode != 0)
        {
            if (fragment.flashMode == 1)
            {
                s = CameraParameterUtils.findBestFlashMode(parameters, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON);
            }
            else if (fragment.flashMode == 2)
            {
                s = CameraParameterUtils.findBestFlashMode(parameters, Camera.Parameters.FLASH_MODE_RED_EYE, Camera.Parameters.FLASH_MODE_AUTO);
            }

        }

        // A null result from the helper skips setFlashMode, leaving the parameters' flash mode as
        // it was.
        if (s != null)
        {
            parameters.setFlashMode(s);
        }

        // Candidates are offered in the order continuous-picture, continuous-video, auto, fixed.
        // savedFocusMode keeps the chosen mode so that onAutoFocus can tell when plain auto focus
        // is in use.
        fragment.focusMode = CameraParameterUtils.findBestFocusMode(parameters, "continuous-picture", "continuous-video", "auto", "fixed");
        fragment.savedFocusMode = fragment.focusMode;

        if (fragment.focusMode == null)
        {
            fragment.resetFocusMode(fragment);
        }

        Logger.info("autofocus mode", fragment.focusMode);

        // If focusMode is still null after resetFocusMode, no focus mode is written to the
        // parameters.
        if (fragment.focusMode != null)
        {
            parameters.setFocusMode(fragment.focusMode);
        }
        // The parameters are stored and initState is called before the base class adjusts them
        // further.
        fragment.parameters = parameters;
        fragment.initState();
        return super.adjustPreviewParameters(parameters);
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera)
    {
        super.onAutoFocus(success, camera);
        // On success, a photo waiting on a shutter press is taken now. Auto focus is then
        // cancelled, unless the saved mode is plain auto, in which case the method returns first.
        if (success)
        {
            fragment.focusState = DemoCameraFragment.FOCUS_SUCCESS;
            fragment.focusStatusView.setImageResource(com.calsazo.education.R.drawable.selector_camera);
            fragment.hideFocusIndicator(fragment);
            fragment.focusIndicator.setImageResource(com.calsazo.education.R.drawable.touch_focus_x_sucess);
            if (fragment.takePhotoPending)
            {
                fragment.takePhoto();
            }
            if (fragment.savedFocusMode != null && fragment.savedFocusMode.equals("auto"))
            {
                return;
            }
            fragment.cancelAutoFocus(fragment);
            return;
        }
        // Failures are counted: the first (count 1) retries focus; the second hides the indicator,
        // cancels focus and shows a long toast; later failures do nothing more. The counter is not
        // reset in this class.
        if (!success)
        {
            fragment.focusState = DemoCameraFragment.FOCUS_FAIL;
            fragment.focusStatusView.setImageResource(com.calsazo.education.R.drawable.ic_camera_focus_fail);
            fragment.focusIndicator.setImageResource(com.calsazo.education.R.drawable.touch_focus_x_fail);
            fragment.focusFailCount++;
            if (fragment.focusFailCount < 2)
            {
                Logger.info("mFocusFailConut", "" + fragment.focusFailCount);
                fragment.retryFocus();
                return;
            }
            if (fragment.focusFailCount == 2)
            {
                fragment.hideFocusIndicator(fragment);
                fragment.cancelAutoFocus(fragment);
                Toast.makeText(fragment.getActivity(), "对焦失败，请调整位置后重试", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @TargetApi(16)
    @Override
    public final void onFocusMoving(boolean started)
    {
        // A call with started false is ignored.
        if (started)
        {
            fragment.focusState = DemoCameraFragment.FOCUS_MOVING;
            fragment.startAutoFocusAnimation(0, 0, DemoCameraFragment.TYPE_AUTO);
        }
    }

    @Override
    public final void onMovingFocusResult(boolean stopped)
    {
        // A stopped result counts as success and takes any pending photo. Otherwise focus is
        // retried without touching focusFailCount, which onAutoFocus uses.
        if (stopped)
        {
            fragment.focusIndicator.setImageResource(com.calsazo.education.R.drawable.touch_focus_x_sucess);
            fragment.focusState = DemoCameraFragment.FOCUS_SUCCESS;

            Logger.info("OnMovingAutoFocusIsSuccess_isClickTakePhoto", "" + fragment.takePhotoPending);
            if (fragment.takePhotoPending)
            {
                fragment.takePhoto();
            }
        }
        else if (!stopped)
        {
            Logger.info("OnMovingAutoFocusIsSuccess", String.valueOf(stopped));
            fragment.focusState = DemoCameraFragment.FOCUS_FAIL;
            fragment.focusIndicator.setImageResource(com.calsazo.education.R.drawable.touch_focus_x_fail);
            fragment.retryFocus();
        }
    }

    @Override
    public final void onFocusUnsupported()
    {
        // After cancelling, the state is marked success, the same state a completed focus leaves.
        fragment.cancelAutoFocus(fragment);
        fragment.focusState = DemoCameraFragment.FOCUS_SUCCESS;
        Logger.info("不能对焦", "不能对焦");

    }

    @Override
    public final void setPaused(boolean paused)
    {
        // The fragment's paused flag is updated before the base class handles the pause.
        fragment.paused = paused;
        super.setPaused(paused);
    }
}
