/*
 * Opens the screen for changing one's own evaluation of an exercise book, prefilled the way the
 * evaluation list opens it, and checks that picking the bad level takes effect only after a dialog
 * is confirmed. Submitting must store the level and the text on the BackendStandIn server, finish
 * the screen and post an ExerciseEvaluateEvent. The test catches that event on itself through
 * EventBus.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.TextView;

import com.calsazo.education.event.ExerciseEvaluateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs A3 (exercise branch) and A5: editing one's evaluation of an exercise book, and the rule that a bad one needs confirming. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateAudioActivityTest {

    /**
     * Set by onEvent when the screen posts its event; it stays null if nothing is posted.
     */
    ExerciseEvaluateEvent posted;

    /**
     * EventBus delivers events by this method name to registered subscribers, so the test object
     * itself is the receiver.
     */
    public void onEvent(ExerciseEvaluateEvent event) {
        posted = event;
    }

    @Test
    public void ownEvaluationIsChangedAfterConfirmingTheBadLevel() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // Registering before the screen is built means no event from it is missed.
        EventBus.getDefault().register(this);
        // as EvaluateEditClickListener opens it from the book's evaluation list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseEvaluateModifyActivity.class)
                .putExtra("exercises_id", "eb-1").putExtra("type", 2).putExtra("comment", "还可以");
        final ExerciseEvaluateModifyActivity activity = Robolectric.buildActivity(ExerciseEvaluateModifyActivity.class, intent)
                .setup().get();
        assertEquals("还可以", ((TextView) activity.findViewById(R.id.evaluate_content)).getText().toString());
        // type 2 in the intent comes up as evaluateLevel 2.
        assertEquals(2, activity.evaluateLevel);

        activity.findViewById(R.id.evaluate_bad_layout).performClick();
        // The tap alone leaves the level at 2; only the dialog's right button moves it to 3.
        assertEquals(2, activity.evaluateLevel);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        assertEquals(3, activity.evaluateLevel);
        activity.findViewById(R.id.evaluate_confirm).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The server keeps the level as the string 3, so the check matches the quoted JSON.
        String stored = server.collection("exerciseEvaluations").get(0).toString();
        assertTrue(stored, stored.contains("\"exercises_id\":\"eb-1\"") && stored.contains("\"level\":\"3\"")
                && stored.contains("\"content\":\"还可以\""));
        assertEquals("eb-1", posted.exercisesId);
        // The default EventBus is shared by the whole process, so the test unregisters at the end.
        EventBus.getDefault().unregister(this);
    }
}
