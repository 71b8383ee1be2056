/*
 * Opens a ReplyDialog for the fragment's current answer when the view is clicked. It passes the
 * host activity, the fixed argument "1" and answer.answerId.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.ReplyDialog;

final class AnswerDetailClickListener implements View.OnClickListener {

    final AnswerDetailFragment fragment;

    AnswerDetailClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A logged-out user gets no dialog, and this listener does nothing else in that case.
        if (!AppUtil.isLoggedOut()) {
            ReplyDialog replyDialog = new ReplyDialog(fragment.getActivity(), "1", fragment.answer.answerId);
            replyDialog.show();
        }
    }

}
