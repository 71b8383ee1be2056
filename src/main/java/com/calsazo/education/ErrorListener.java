package com.calsazo.education;

import android.media.MediaPlayer;

import com.calsazo.util.ToastUtil;

/**
 * The video can't be played: say so and close the player.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoViewActivity activity;

    ErrorListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        ToastUtil.show(activity, "视频播放失败");
        activity.finish();
        return true;
    }
}
