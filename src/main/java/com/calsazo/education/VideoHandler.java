package com.calsazo.education;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The full-screen player's timer: 1 hides the controls, 2 moves the seek bar and the time along
 * with the video (every second), 3 closes the player.
 */
final class VideoHandler extends Handler {
    final VideoViewActivity activity;

    VideoHandler(VideoViewActivity activity) {
        this.activity = activity;
    }

    /** mm:ss */
    static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.controllerLayout.setVisibility(View.GONE);
                activity.topLayout.setVisibility(View.GONE);
                break;
            case 2:
                int position = activity.videoView.getCurrentPosition();
                activity.progressSeekBar.setProgress(position);
                activity.currentTimeText.setText(formatTime(position));
                sendEmptyMessageDelayed(2, 1000);
                break;
            case 3:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
