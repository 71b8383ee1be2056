/*
 * Hides the fragment's shutter view and logs when the shutter animation finishes; the adapter
 * ignores every other animation event.
 */
package com.evmera.education;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.calsazo.education.util.Logger;

final class ShutterAnimationListener extends AnimatorListenerAdapter
{

    final DemoCameraFragment fragment;

    ShutterAnimationListener(DemoCameraFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator anim)
    {
        this.fragment.shutterView.setVisibility(View.GONE);
        Logger.info("animateShutter", "fininsh");
    }
}
