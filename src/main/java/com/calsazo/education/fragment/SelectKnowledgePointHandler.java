/*
 * Scrolls the fragment's scroll view to the bottom for what 0 and to the top for what 1, and
 * ignores all other values.
 */
package com.calsazo.education.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SelectKnowledgePointHandler extends Handler {

    final SelectKnowledgePointFragment fragment;

    SelectKnowledgePointHandler(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0: // 滚动到底部
                fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            case 1: // 滚动到顶部
                fragment.scrollView.fullScroll(View.FOCUS_UP);
                break;
            default:
                break;
        }
    }

}
