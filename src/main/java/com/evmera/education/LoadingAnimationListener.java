package com.evmera.education;

import android.view.animation.Animation;

/**
 * The camera's loading cover has played its opening: it is taken away.
 */
final class LoadingAnimationListener implements Animation.AnimationListener
{
    final AnimationHandler handler;

    LoadingAnimationListener(AnimationHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
