/*
 * Clears the fragment's animating flag when a focus animation ends. For the auto and shutter
 * animation types it also notifies the focus helper that the animation has ended. A touch-type end
 * only clears the flag, and start, cancel and repeat events are ignored.
 */
package com.evmera.education;

import android.animation.Animator;

final class FocusAnimatorListener implements Animator.AnimatorListener
{

    final DemoCameraFragment fragment;
    final int animationType;

    FocusAnimatorListener(DemoCameraFragment fragment, int type)
    {
        this.fragment = fragment;
        this.animationType = type;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        fragment.animating = false;

        if (animationType == DemoCameraFragment.TYPE_AUTO)
        {
            fragment.focusHelper.onFocusAnimationEnd();
        }

        else if (animationType == DemoCameraFragment.TYPE_SHUTTER)
        {
            fragment.focusHelper.onFocusAnimationEnd();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }
}
