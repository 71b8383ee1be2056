/*
 * Robolectric tests for the full-screen board video player and the EventBus events it sends back
 * to the board's page. Heard is registered before each test and unregistered after it, and keeps
 * the last BoardPlayEvent and CloseBoardEvent. open builds the activity with a video URL, board id
 * bd1, paused false and a start time of 12.5, and runs setup. The first test drives playback state
 * through ShadowVideoView across pause and resume and then returns to the board. The second checks
 * that closing posts its event at once but finishes only after the main looper has run on.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.VideoView;

import com.calsazo.education.event.BoardPlayEvent;
import com.calsazo.education.event.CloseBoardEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /** what the board's page hears */
    public static class Heard {
        public BoardPlayEvent play;
        public CloseBoardEvent close;

        public void onEvent(BoardPlayEvent event) {
            play = event;
        }

        public void onEvent(CloseBoardEvent event) {
            close = event;
        }
    }

    /**
     * JUnit creates a fresh test object for each test method, so every test starts with empty
     * fields in Heard.
     */
    Heard heard = new Heard();

    @Before
    public void listen() {
        // Registered before each test so the events the activity posts during the test are
        // recorded.
        EventBus.getDefault().register(heard);
    }

    @After
    public void stop() {
        // Unregistered after each test, so this instance stops receiving events once its test
        // ends.
        EventBus.getDefault().unregister(heard);
    }

    static ActivityController<VideoViewActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("board_url", "http://www.learning.example/video/v1.mp4").putExtra("board_id", "bd1")
                .putExtra("paused", false).putExtra("board_current_time", 12.5d);
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
    }

    /** Jobs: full-screen playback (pause, a paused video stays paused), and back to the board. */
    @Test
    public void playsPausesAndReturnsToTheBoardWhereItStopped() {
        ActivityController<VideoViewActivity> controller = open();
        VideoViewActivity activity = controller.get();
        ShadowVideoView video = Shadows.shadowOf((VideoView) activity.findViewById(R.id.vv_videoview));
        assertEquals("http://www.learning.example/video/v1.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Robolectric does not prepare media itself, so the prepared callback is fired by hand
        // before the pause and resume checks.
        video.getOnPreparedListener().onPrepared(null);

        // leaving the screen pauses a playing video, coming back plays it on
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // one the user paused stays paused, away and back
        activity.findViewById(R.id.iv_play).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        // The full-screen button returns to the board: the activity finishes and hands the board a
        // BoardPlayEvent.
        activity.findViewById(R.id.iv_full_screen).performClick();
        assertTrue(activity.isFinishing());
        // The BoardPlayEvent is read after teardown. Its intent carries board_id bd1 and paused
        // true, because the user paused before leaving.
        controller.pause().stop().destroy();
        assertNotNull(heard.play);
        assertEquals("bd1", heard.play.intent.getStringExtra("board_id"));
        assertTrue(heard.play.intent.getBooleanExtra("paused", false));
    }

    /** Job: closing the board video tells the page and leaves after a moment. */
    @Test
    public void closingTellsThePageAndLeaves() {
        VideoViewActivity activity = open().get();
        activity.findViewById(R.id.iv_cancel_play).performClick();
        // The close event arrives as soon as the button is clicked, but finishing is deferred: the
        // activity is not finishing yet and is finishing after 600 ms of the main looper have run.
        assertNotNull(heard.close);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
