/*
 * Runs the camera screen's loading and focus-indicator animations on the handler's thread, chosen
 * by an integer message code. Each message first checks that the fragment's activity still exists
 * and is not finishing. It then starts or clears the loading animation, or hides, shows or
 * restarts the focus indicator through the fragment.
 */
package com.evmera.education;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calsazo.education.R.anim;
import com.calsazo.education.util.Logger;

final class AnimationHandler extends Handler
{

    final DemoCameraFragment fragment;

    AnimationHandler(DemoCameraFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Messages can arrive after the screen starts closing, and touching views then would act
        // on a dead activity, so such messages are dropped.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        switch (msg.what)
        {

            case 1:
                Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), anim.loading_camera);
                // Fill-after keeps the animation's last frame on screen instead of snapping back
                // to the start.
                animation.setFillAfter(true);
                fragment.loadingView.startAnimation(animation);
                animation.setAnimationListener(new LoadingAnimationListener(this));
                break;

            case 2:
                fragment.loadingView.clearAnimation();
                fragment.loadingView.setVisibility(View.INVISIBLE);
                break;

            case 3:
                fragment.focusContainer.removeAllViews();
                fragment.focusIndicator.setVisibility(View.GONE);
                Logger.debug("动画完成", "动画完成");
                break;

            case 5:
                // Codes 5 and 7 replay the touch and the auto focus animations at coordinates 0,0
                // rather than at a touch point.
                fragment.startFocusAnimation(0, 0, DemoCameraFragment.TYPE_TOUCH);
                break;

            case 6:
                fragment.showFocusIndicator();
                break;
            case 7:
                fragment.startAutoFocusAnimation(0, 0, DemoCameraFragment.TYPE_AUTO);
                break;
        }

    }
}
