/*
 * Plays a board's video full screen, taking the URL, board id, paused flag, start time in seconds
 * and play type from the intent. An empty URL shows a toast and finishes. Otherwise playback
 * starts at the given time converted to milliseconds, and a 3-second progressMessage and the
 * syncMessage are queued on a VideoHandler. Tapping the video area shows or hides the controller
 * and top bar. The full-screen button packs the URL, id, paused state and current position into
 * resultIntent and finishes, so onDestroy posts a BoardPlayEvent carrying it. Cancel and back
 * instead post CloseBoardEvent and queue exitMessage 500 ms later.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.calsazo.education.R;
import com.calsazo.education.event.BoardPlayEvent;
import com.calsazo.education.event.CloseBoardEvent;
import com.calsazo.education.util.Logger;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class VideoViewActivity extends Activity implements View.OnClickListener {

    VideoView videoView;// 播放视频
    LinearLayout controllerLayout;// 控制条 布局
    RelativeLayout topLayout;// 顶部Layout
    SeekBar progressSeekBar;// 控制条中间 进度条
    TextView currentTimeText;// 控制条上 显示当前时间
    ImageView playButton;
    View backgroundView;
    private ImageView cancelPlayButton;
    private ImageView fullScreenButton;

    ProgressBar loadingProgressBar;

    private RelativeLayout videoViewLayout;

    /**
     * Starts as the inverse of the "paused" extra, is updated by togglePlay, and is sent back as
     * "paused" = !wasPlaying when returning to the board.
     */
    boolean wasPlaying;

    private Intent resultIntent;

    private final String defaultTag = "main";

    /**
     * Taken from the "board_url" extra; an empty value ends the screen in onCreate.
     */
    private String boardUrl = "";

    /**
     * Start position in seconds, as sent by the board; for example 12.5 becomes a seek to 12500
     * ms.
     */
    private double boardCurrentTime = 0d;

    private String boardId = "";

    private int mp4PlayType = 0;

    private boolean firstResume = true;

    /**
     * Starts true so the first onResume, right after onCreate has already started playback, does
     * not toggle. That onResume resets it to false. A later pause while playing leaves it false,
     * so the next onResume toggles playback back on. A pause while stopped sets it true, so that
     * onResume skips the toggle.
     */
    private boolean skipResumePlay = true;

    private final int progressMessage = 1;

    private final int syncMessage = 2;

    private final int exitMessage = 3;

    Handler handler = new VideoHandler(this);

    /**
     * Set true only by the full-screen button; onDestroy posts the BoardPlayEvent only when it is
     * true.
     */
    boolean returnToBoard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set, which is why it
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);

        progressSeekBar = (SeekBar) findViewById(R.id.seekBar);
        videoView = (VideoView) findViewById(R.id.vv_videoview);
        controllerLayout = (LinearLayout) findViewById(R.id.layout_video_controller);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        backgroundView = findViewById(R.id.view_bg);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        videoViewLayout = (RelativeLayout) findViewById(R.id.layout_video_view);

        fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
        fullScreenButton.setOnClickListener(this);

        cancelPlayButton = (ImageView) findViewById(R.id.iv_cancel_play);
        cancelPlayButton.setOnClickListener(this);

        progressSeekBar.setOnSeekBarChangeListener(seekListener);

        Intent intent = getIntent();
        boardUrl = intent.getStringExtra("board_url");
        boardId = intent.getStringExtra("board_id");
        boolean isPaused = intent.getBooleanExtra("paused", false);
        Logger.debug("zt", "video isPaused" + isPaused);
        wasPlaying = !isPaused;

        boardCurrentTime = intent.getDoubleExtra("board_current_time", 0d);
        mp4PlayType = intent.getIntExtra("mp4_play_type", 0);

        Logger.debug("mVideoView", "currentTime js send to java : " + boardCurrentTime);
        if (TextUtils.isEmpty(boardUrl)) {
            ToastUtil.show((Context) this, "白板网址为空");

            // finish() does not return from onCreate, so the click listener and the delayed
            // progressMessage below are still set up on this path.
            returnToBoard = false;
            finish();
        }
        else
            startPlayback((int) (boardCurrentTime * 1000));
        videoViewLayout.setOnClickListener(this);
        handler.sendEmptyMessageDelayed(progressMessage, 3000);

        loadingProgressBar = (ProgressBar) findViewById(R.id.progress_bar_loading);

    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekChangeListener(this);

    @Override
    public void onClick(View view) {
        if (view == playButton) {
            togglePlay();

        } else if (view == videoViewLayout) {
            // Each tap flips the controller and top bar together between visible and gone.
            if (controllerLayout.getVisibility() != View.VISIBLE) {

                controllerLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
            }
            else {
                controllerLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
            }

            // Only when the bars were just shown and the video is playing is the 3-second
            // progressMessage re-queued; any pending one is removed first so only one stays
            // queued.
            if (controllerLayout.getVisibility() == View.VISIBLE) {
                if (videoView != null && videoView.isPlaying()) {
                    if (handler.hasMessages(progressMessage)) {
                        handler.removeMessages(progressMessage);
                    }
                    handler.sendEmptyMessageDelayed(progressMessage, 3000);
                }

            }

        } else if (view == fullScreenButton) {
            resultIntent = new Intent();
            resultIntent.putExtra("board_url", boardUrl);
            resultIntent.putExtra("board_id", boardId);
            resultIntent.putExtra("paused", !wasPlaying);
            if (videoView != null) {
                // getCurrentPosition is in milliseconds, so 83500 is sent back as 83.5 seconds,
                // matching the unit of "board_current_time" read in onCreate.
                resultIntent.putExtra("board_current_time", videoView.getCurrentPosition() / 1000d);
            }
            returnToBoard = true;
            finish();

        } else if (view == cancelPlayButton) {
            returnToBoard = false;
            EventBus.getDefault().post(new CloseBoardEvent());
            // The activity does not finish here; exitMessage is queued 500 ms later for the
            // handler, after CloseBoardEvent has been posted.
            handler.sendEmptyMessageDelayed(exitMessage, 500);
        }
    }

    /**
     * The prepared, completion and error listeners are attached after start(); the seek target in
     * milliseconds goes to PreparedListener.
     */
    protected final void startPlayback(int seekTo) {
        videoView.setVideoPath(boardUrl);
        videoView.start();
        videoView.setOnPreparedListener(new PreparedListener(this, seekTo));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
    }

    @Override
    protected void onPause() {
        // Only a playing video is paused; a paused one stays paused, also on resume.
        if (videoView != null && videoView.isPlaying()) {
            togglePlay();
        } else {
            skipResumePlay = true;
        }
        // syncMessage is pending only while the activity is in the foreground: it is removed here
        // and sent again at once in onResume.
        handler.removeMessages(syncMessage);
        Logger.info("VideoView", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!skipResumePlay) {
            togglePlay();
        }
        else
            skipResumePlay = false;

        handler.sendEmptyMessage(syncMessage);
        Logger.info("VideoView", "onResume");
        super.onResume();
    }

    /**
     * Flips between playing and paused, keeping the play button image, wasPlaying and the 3-second
     * progressMessage in step. Pausing removes the pending progressMessage, and starting re-queues
     * it. With no videoView nothing changes.
     */
    private void togglePlay() {
        if (videoView != null && videoView.isPlaying()) {
            playButton.setBackgroundResource(R.drawable.play_normal);
            videoView.pause();
            wasPlaying = false;
            if (handler.hasMessages(progressMessage)) {
                handler.removeMessages(progressMessage);
            }

        } else {
            if (videoView != null) {
                videoView.start();
                wasPlaying = true;

                if (handler.hasMessages(progressMessage)) {
                    handler.removeMessages(progressMessage);
                }

                handler.sendEmptyMessageDelayed(progressMessage, 3000);

                playButton.setBackgroundResource(R.drawable.pause);
            }
        }

    }

    @Override
    protected void onStop() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        Logger.info("VideoView", "onStop");
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        Logger.debug("zt", "videoveiw-onDestroy");
        // Posts only after the full-screen button was used; cancel, back and the empty-URL path
        // all leave returnToBoard false.
        if (returnToBoard) {
            BoardPlayEvent event = new BoardPlayEvent();
            event.intent = resultIntent;
            EventBus.getDefault().post(event);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.debug("zt", "当前为竖向");
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.debug("zt", "当前为横向");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After the close event is posted and exitMessage is queued, the back key still goes
        // through the default Activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToBoard = false;
            EventBus.getDefault().post(new CloseBoardEvent());
            handler.sendEmptyMessageDelayed(exitMessage, 500);
        }
        return super.onKeyDown(keyCode, event);
    }
}
