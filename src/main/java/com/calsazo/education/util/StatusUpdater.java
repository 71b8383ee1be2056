/*
 * Applies one display state to a ListStateHelper's image, title and subtitle views when run. The
 * target and the state code are fixed at construction, and each run first drops any running view
 * animation before branching on the code.
 */
package com.calsazo.education.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.calsazo.education.R;

/**
 * Applies a state to the list status display: 0 clears it, 1 shows the
 * network error, 2 shows the empty content, 4 starts the loading animation.
 */
final class StatusUpdater implements Runnable {
    /**
     * Fixed state code; only 0, 1, 2 and 4 set an image or text.
     */
    final int state;
    final ListStateHelper view;

    StatusUpdater(ListStateHelper status, int newState) {
        view = status;
        state = newState;
    }

    @Override
    public final void run() {
        // Cleared on every run so an earlier view animation does not carry on under the new state.
        if (view.imageView.getAnimation() != null) {
            view.imageView.clearAnimation();
        }
        switch (state) {
            case 0:
                view.imageView.setImageResource(0);
                view.titleText.setText("");
                view.subText.setText("");
                break;
            case 1:
                view.imageView.setImageResource(R.drawable.empty);
                view.titleText.setText("网络不给力，请稍候重试");
                // The subtitle is hidden here and made visible again in this class only by state
                // 2.
                view.subText.setVisibility(View.GONE);
                break;
            case 2:
                view.subText.setVisibility(View.VISIBLE);
                view.imageView.setImageResource(R.drawable.empty);
                // Picks the image by the helper's currentType. A type that matches none of these
                // keeps the default empty drawable set just above, and STATE_HIDDEN hides the
                // image view instead.
                if (view.currentType == ListStateHelper.STATE_EMPTY) {
                    view.imageView.setImageResource(R.drawable.empty);
                } else if (view.currentType == ListStateHelper.STATE_TEACHER_EMPTY) {
                    view.imageView.setImageResource(R.drawable.empty_teacher_no_record);
                } else if (view.currentType == ListStateHelper.STATE_LIST_EMPTY) {
                    view.imageView.setImageResource(R.drawable.empty);
                } else if (view.currentType == ListStateHelper.STATE_TEACHER_LIST_EMPTY) {
                    view.imageView.setImageResource(R.drawable.empty_teacher_no_record);
                } else if (view.currentType == ListStateHelper.STATE_HIDDEN) {
                    view.imageView.setVisibility(View.GONE);
                }
                // Both texts come from the helper's emptyTitle and emptySubtitle.
                view.titleText.setText(view.emptyTitle);
                view.subText.setText(view.emptySubtitle);
                break;
            case 4:
                // The animation starts only when the image's current drawable is an
                // AnimationDrawable.
                if (view.imageView.getDrawable() instanceof AnimationDrawable) {
                    view.animation = (AnimationDrawable) view.imageView.getDrawable();
                    view.animation.start();
                }
                view.titleText.setText("正在加载...");
                view.subText.setVisibility(View.GONE);
                break;
            // Any other code, such as 3, only clears the animation.
            default:
                break;
        }
    }
}
