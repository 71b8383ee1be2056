package com.calsazo.education.fragment;

import com.calsazo.education.widget.ConfirmDialogListener;

/**
 * 非WIFI提示: confirming plays (tag 1 the audio, 2 the whiteboard); cancelling leaves the play
 * button as it was before the tap.
 */
final class RetryCallback implements ConfirmDialogListener {
    final InteractionStudyDetailFragment fragment;
    final int tag;

    RetryCallback(InteractionStudyDetailFragment fragment, int tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onConfirm() {
        fragment.performAction(tag);
    }

    @Override
    public final void onCancel() {
        fragment.resetPlayButton();
    }
}
