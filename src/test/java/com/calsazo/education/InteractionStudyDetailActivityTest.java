/*
 * Robolectric tests of InteractionStudyDetailActivity, opened with an intent that names teacher
 * t1, an offer id, the offer's description and type 1. The offer type picks the header the tests
 * use: "1" for the audio explanation, "2" for the whiteboard one, and null for none. Each test
 * starts its own server and signs in the same user. The tests check the conversation list inside
 * detailFragment, sending a question, following the teacher, opening the original question, and
 * the media players, which start only after the mobile-data dialog is confirmed.
 */
package com.calsazo.education;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractionStudyDetailActivityTest {

    /**
     * Opens offer o1, whose server data the conversation tests expect.
     */
    private static InteractionStudyDetailActivity open(String offerType) {
        return open(offerType, "o1");
    }

    /**
     * The type extra is the int 1; the list screen starts the detail with the same value.
     */
    private static InteractionStudyDetailActivity open(String offerType, String offerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionStudyDetailActivity.class)
                .putExtra("teacherId", "t1").putExtra("teacherOfferType", offerType).putExtra("teacherOfferId", offerId)
                .putExtra("teacherOfferDesc", "二次函数最值问题的讲解").putExtra("type", 1);
        return Robolectric.buildActivity(InteractionStudyDetailActivity.class, intent).setup().get();
    }

    private static ListView list(InteractionStudyDetailActivity activity) {
        // The rows live in the fragment's pull-to-refresh view; getRefreshableView gives the inner
        // ListView that G4TestSupport counts.
        return ((PullToRefreshListView) activity.detailFragment.getView().findViewById(R.id.interaction_study_detail)).getRefreshableView();
    }

    /** Jobs: the conversation shows the teacher's name and messages; a question sent is stored and shown; follow; the original question. */
    @Test
    public void conversationShowsSendsAndFollows() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final InteractionStudyDetailActivity activity = open("1");
        final ListView list = list(activity);
        // Two rows: the offer's existing messages, the second being the teacher's reply checked
        // below.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 2;
            }
        });
        assertEquals("王老师", activity.mTitleTv.getText().toString());
        assertEquals("配方后就能看出顶点，最值就在顶点取到。",
                ((TextView) G4TestSupport.row(list, 1).findViewById(R.id.tv_interaction_text)).getText().toString());
        // Before following, the top-right text offers to follow.
        assertEquals("+ 关注", activity.rightTvNew.getText().toString());

        ((EditText) activity.findViewById(R.id.input_answer)).setText("那最小值是多少？");
        // Sending adds a third row and a message record on the server whose studentId is the
        // signed-in user.
        activity.findViewById(R.id.answer).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 3;
            }
        });
        assertEquals("那最小值是多少？", ((TextView) G4TestSupport.row(list, 2).findViewById(R.id.tv_interaction_text)).getText().toString());
        assertEquals("501", G4TestSupport.field(TeacherMessageActivityTest.last(server, "learnMessages"), "studentId"));

        // Following changes the label once the server accepts it, and the server then records 501
        // following t1.
        activity.rightTvNew.performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".equals(activity.rightTvNew.getText().toString());
            }
        });
        assertTrue(G4TestSupport.follows(server, "501", "t1"));

        // the original question opens on the result page
        activity.findViewById(R.id.audio_view_original_subject).performClick();
        Intent original = shadowOf(activity).getNextStartedActivity();
        // The tap can start other activities first; the loop discards them until the result page
        // is reached.
        while (!ResultActivity.class.getName().equals(original.getComponent().getClassName())) {
            original = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("q1", original.getStringExtra("question_id"));
        assertEquals("img-o1", original.getStringExtra("image_id"));
    }

    /** An offer without a known type has no header and still opens. */
    @Test
    public void offerOfUnknownTypeOpens() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        InteractionStudyDetailActivity activity = open(null);
        // With no offer type, nothing is added to the header container.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.interaction_study_top_container)).getChildCount());
    }

    /**
     * Resource id the view's background was created from, used to tell the play icon from the
     * pause icon.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** confirms the "not on Wi-Fi" question */
    private static void confirmMobileData() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be the mobile-data question before its confirm button is pressed.
        assertTrue(((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString().contains("当前不是WIFI网络"));
        dialog.findViewById(R.id.confirm_right).performClick();
    }

    /** Job: the audio explanation is fetched after the mobile-data question, plays on that tap, and the next pauses. */
    @Test
    public void audioExplanationPlaysAndPauses() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // Registers a 60-second clip for the audio address, so the shadow media player has media
        // info for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.download.example/audio/o1.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        InteractionStudyDetailActivity activity = open("1");
        final View play = activity.findViewById(R.id.audio_player);
        play.performClick();
        confirmMobileData();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The pause icon appears once the audio is playing.
                return background(play) == R.drawable.pause;
            }
        });
        // the first tap played it: the next pauses
        play.performClick();
        assertEquals(R.drawable.play, background(play));
    }

    /** Job: the whiteboard explanation opens in the full-screen player with its file's address. */
    @Test
    public void whiteboardOpensInThePlayer() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        final InteractionStudyDetailActivity activity = open("2", "o2");
        activity.findViewById(R.id.whiteboard_player_player).performClick();
        confirmMobileData();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so the read below gets the same player intent.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && VideoViewActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        assertEquals("http://www.download.example/board/o2.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("board_url"));
    }
}
