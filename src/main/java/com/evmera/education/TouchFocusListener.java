/*
 * Starts a touch focus animation at the point where the finger lifted, but only while the
 * fragment's touchEnabled flag is set.
 */
package com.evmera.education;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener
{

    final DemoCameraFragment fragment;

    TouchFocusListener(DemoCameraFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP && this.fragment.touchEnabled)
        {
            this.fragment.startFocusAnimation((int) event.getX(), (int) event.getY(), DemoCameraFragment.TYPE_TOUCH);
        }

        // Returning true consumes every event, including down and move, so the view keeps
        // receiving the gesture through to ACTION_UP.
        return true;
    }
}
