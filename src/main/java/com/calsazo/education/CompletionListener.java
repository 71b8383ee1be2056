package com.calsazo.education;

import android.media.MediaPlayer;

/**
 * Played to the end: back to the start, showing the play button.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewActivity activity;

    CompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        activity.wasPlaying = false;
        activity.playButton.setBackgroundResource(R.drawable.play_normal);
        activity.progressSeekBar.setProgress(0);
        activity.currentTimeText.setText(VideoHandler.formatTime(0));
    }
}
