package com.evmera.education;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calsazo.education.R;
import com.evmera.education.callback.PictureListener;
import com.evmera.education.camera.CameraFragment;
import com.evmera.education.camera.CameraHostBuilder;

/**
 * 拍题相机: the preview under a 3x3 grid, tap to focus, the shutter (a shot asked for while the lens
 * is focusing is taken once it has focused), the flash, and the buttons that cancel, pick from the
 * gallery or open the photo guide. Shots go to the picture listener.
 */
public class DemoCameraFragment extends CameraFragment implements View.OnClickListener
{
    static final int TYPE_TOUCH = 1;
    static final int TYPE_AUTO = 2;
    static final int TYPE_SHUTTER = 3;
    static final int FOCUS_SUCCESS = 1;
    static final int FOCUS_FAIL = 2;
    static final int FOCUS_MOVING = 3;

    View loadingView;
    ViewGroup focusContainer;
    ImageView focusIndicator;
    /** the shutter button; it shows whether the last focus failed */
    ImageView focusStatusView;
    View shutterView;
    PictureListener photoListener;
    boolean shutterLocked = false;
    /** 0 off, 1 torch (or on), 2 red-eye (or auto) */
    int flashMode = 0;
    String focusMode;
    String savedFocusMode;
    Camera.Parameters parameters;
    int focusState = FOCUS_SUCCESS;
    boolean takePhotoPending = false;
    int focusFailCount = 0;
    boolean paused = false;
    boolean animating = false;
    boolean touchEnabled = true;
    final FocusHelper focusHelper = new FocusHelper();
    AnimationHandler animationHandler;

    public static DemoCameraFragment newInstance(boolean useFrontCamera)
    {
        DemoCameraFragment fragment = new DemoCameraFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.commonsware.cwac.camera.demo.USE_FFC", useFrontCamera);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPictureListener(PictureListener listener)
    {
        photoListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        animationHandler = new AnimationHandler(this);
        setHost(new CameraHostBuilder(new DemoCameraCallback(this, getActivity())).applyDefaults().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View preview = super.onCreateView(inflater, container, savedInstanceState);
        preview.setOnTouchListener(new TouchFocusListener(this));
        View view = inflater.inflate(R.layout.fragment_demo_camera, container, false);
        ((ViewGroup) view.findViewById(R.id.camera_preview)).addView(preview);
        loadingView = view.findViewById(R.id.camera_loading);
        focusContainer = (ViewGroup) view.findViewById(R.id.focus_container);
        shutterView = view.findViewById(R.id.camera_shutter);
        focusStatusView = (ImageView) view.findViewById(R.id.take_photo);
        focusIndicator = new ImageView(getActivity());
        focusIndicator.setImageResource(R.drawable.touch_focus_x_sucess);
        focusStatusView.setOnClickListener(this);
        view.findViewById(R.id.camera_cancel).setOnClickListener(this);
        view.findViewById(R.id.camera_gallery).setOnClickListener(this);
        view.findViewById(R.id.camera_guide).setOnClickListener(this);
        view.findViewById(R.id.camera_flash).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadingView.setVisibility(View.VISIBLE);
        animationHandler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.take_photo)
        {
            if (focusState == FOCUS_MOVING)
            {
                takePhotoPending = true;
            }
            else
            {
                takePhoto();
            }
        }
        else if (photoListener == null)
        {
            return;
        }
        else if (id == R.id.camera_cancel)
        {
            photoListener.onCancel();
        }
        else if (id == R.id.camera_gallery)
        {
            photoListener.openGallery();
        }
        else if (id == R.id.camera_guide)
        {
            photoListener.openGuide();
        }
        else if (id == R.id.camera_flash)
        {
            flashMode = (flashMode + 1) % 3;
            getCameraView().applyParameters();
        }
    }

    /** state for a new preview: focused, nothing pending */
    void initState()
    {
        focusState = FOCUS_SUCCESS;
        focusFailCount = 0;
        takePhotoPending = false;
        shutterLocked = false;
    }

    /** the camera has none of the wanted focus modes: no tap to focus */
    static void resetFocusMode(DemoCameraFragment fragment)
    {
        fragment.focusMode = null;
        fragment.touchEnabled = false;
    }

    /** the shutter flashes and the shot is taken; nothing while the shutter is locked or paused */
    void takePhoto()
    {
        takePhotoPending = false;
        if (shutterLocked || paused)
        {
            return;
        }
        shutterView.setVisibility(View.VISIBLE);
        ObjectAnimator flash = ObjectAnimator.ofFloat(shutterView, "alpha", 1f, 0f);
        flash.setDuration(300);
        flash.addListener(new ShutterAnimationListener(this));
        flash.start();
        takePicture();
    }

    /** the focus ring at x,y (the centre when both are 0), then the lens focuses */
    void startFocusAnimation(int x, int y, int type)
    {
        if (focusMode == null)
        {
            return;
        }
        if (!animating)
        {
            showRing(x, y, type);
        }
        focusState = FOCUS_MOVING;
        autoFocus();
    }

    /** the focus ring while the lens focuses by itself */
    void startAutoFocusAnimation(int x, int y, int type)
    {
        if (!animating)
        {
            showRing(x, y, type);
        }
    }

    private void showRing(int x, int y, int type)
    {
        animationHandler.removeMessages(3);
        focusContainer.removeAllViews();
        int size = (int) (60 * focusContainer.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        if (x == 0 && y == 0)
        {
            x = focusContainer.getWidth() / 2;
            y = focusContainer.getHeight() / 2;
        }
        params.leftMargin = Math.max(0, x - size / 2);
        params.topMargin = Math.max(0, y - size / 2);
        focusContainer.addView(focusIndicator, params);
        showFocusIndicator();
        animating = true;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(focusIndicator, "scaleX", 1.5f, 1f),
                ObjectAnimator.ofFloat(focusIndicator, "scaleY", 1.5f, 1f));
        set.setDuration(300);
        set.addListener(new FocusAnimatorListener(this, type));
        set.start();
    }

    void showFocusIndicator()
    {
        focusIndicator.setVisibility(View.VISIBLE);
    }

    /** the focus ring goes away a moment later */
    static void hideFocusIndicator(DemoCameraFragment fragment)
    {
        fragment.animationHandler.sendEmptyMessageDelayed(3, 800);
    }

    static void cancelAutoFocus(DemoCameraFragment fragment)
    {
        fragment.cancelAutoFocus();
    }

    /** focuses once more, at the centre */
    void retryFocus()
    {
        animationHandler.sendEmptyMessage(5);
    }

    /** what a focus animation leaves behind once it ends */
    final class FocusHelper
    {
        void onFocusAnimationEnd()
        {
            if (focusState != FOCUS_MOVING)
            {
                hideFocusIndicator(DemoCameraFragment.this);
            }
        }
    }
}
