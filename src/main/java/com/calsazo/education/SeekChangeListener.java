/*
 * Passes the user's drags on the seek bar to the activity's video view and its elapsed-time label.
 */
package com.calsazo.education;

import android.widget.SeekBar;

/**
 * Dragging the seek bar moves the video to that point.
 */
final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    final VideoViewActivity activity;

    SeekChangeListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code also reaches this callback, for example VideoHandler moving the bar
        // every second. Seeking then would make playback jump, so only drags by the user seek.
        if (fromUser) {
            activity.videoView.seekTo(progress);
            activity.currentTimeText.setText(VideoHandler.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
