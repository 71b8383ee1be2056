package com.calsazo.education.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calsazo.education.R;

import java.util.Locale;

/**
 * 讲解音频播放: while playing, the seek bar and the time text follow the position; at the end the
 * button shows play again.
 */
public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, Runnable {

	public MediaPlayer mediaPlayer;
	private final SeekBar seekBar;
	private final TextView timeText;
	private final ImageView button;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AudioPlayer(SeekBar seekBar, TextView timeText, ImageView button) {
		this.seekBar = seekBar;
		this.timeText = timeText;
		this.button = button;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		handler.post(this);
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void release() {
		handler.removeCallbacks(this);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/** updates the bar and the time twice a second */
	@Override
	public void run() {
		if (isPlaying()) {
			int duration = mediaPlayer.getDuration();
			int position = mediaPlayer.getCurrentPosition();
			if (duration > 0) {
				seekBar.setProgress(seekBar.getMax() * position / duration);
			}
			timeText.setText(String.format(Locale.US, "%02d:%02d", position / 60000, position / 1000 % 60));
		}
		handler.postDelayed(this, 500);
	}

	/** the loaded audio plays on the tap that asked for it */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		seekBar.setProgress(0);
		button.setBackgroundResource(R.drawable.play);
	}
}
