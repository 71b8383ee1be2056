package com.calsazo.education;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The video is ready: go to the start point, size the seek bar, and stay paused when the board
 * was paused.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivity activity;
    final int seekTo;

    PreparedListener(VideoViewActivity activity, int seekTo) {
        this.activity = activity;
        this.seekTo = seekTo;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        activity.videoView.seekTo(seekTo);
        activity.progressSeekBar.setMax(activity.videoView.getDuration());
        if (activity.loadingProgressBar != null) {
            activity.loadingProgressBar.setVisibility(View.GONE);
        }
        if (activity.wasPlaying) {
            activity.playButton.setBackgroundResource(R.drawable.pause);
        } else {
            activity.videoView.pause();
            activity.playButton.setBackgroundResource(R.drawable.play_normal);
        }
    }
}
