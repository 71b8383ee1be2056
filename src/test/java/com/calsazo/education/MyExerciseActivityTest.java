/*
 * Checks the user's exercise-book list. The open helper starts a screen, waits for its pull list
 * to show rows, and returns that list; the screen itself is not kept. The first test seeds two
 * owned books, one rated and one not, and reads each row. It then posts an ExerciseEvaluateEvent
 * for the unrated book to update its row in place, and taps a row to open its detail. The second
 * test signs in through the password screen with a membership attached to the account. It then
 * checks that the membership book appears in a row without a buy button.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.event.ExerciseEvaluateEvent;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyExerciseActivityTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ListView open(Class<? extends android.app.Activity> screen) {
        // The activity is not returned, so started intents are read from the application's shadow
        // in the first test.
        android.app.Activity activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter also holds the pull header, so a count above 1 means at least one
                // book row has arrived.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        return list;
    }

    /** Jobs: my exercise books with my ratings; a rating made meanwhile shows; a book opens its detail. */
    @Test
    public void myBooksShowMyRatingsAndOpen() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // Book b3 carries the user's rating, while b4 below has none. This gives one rated and one
        // unrated row.
        server.collection("my_exercise_books").add(JsonParser.parseString("{user_id: '501', id: 'b3', name: '力学入门', countAudio: 10, teacherId: 't2', studentComment: {type: 1, comment: '讲得很清楚'}}"));
        server.collection("my_exercise_books").add(JsonParser.parseString("{user_id: '501', id: 'b4', name: '古诗文阅读', countAudio: 6, teacherId: 't3'}"));
        ListView list = open(MyExerciseActivity.class);
        // Three is the pull header plus the two books seeded above, so the books sit at positions
        // 1 and 2.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("力学入门", text(first, R.id.tv_lable));
        // The question count shown comes from countAudio, which is 10 here.
        assertEquals("10道题", text(first, R.id.tv_count));
        assertEquals("讲得很清楚", text(first, R.id.tv_evaluate));
        assertEquals("未评价", text(list.getAdapter().getView(2, null, list), R.id.tv_evaluate));

        // the second book had no rating yet
        ExerciseEvaluateEvent rated = new ExerciseEvaluateEvent();
        rated.exercisesId = "b4";
        rated.level = 2;
        rated.content = "还不错";
        EventBus.getDefault().post(rated);
        // The row is read again straight after posting, with no wait. The rating must therefore
        // already be reflected when post returns: level 2 with its content.
        assertEquals("已中评:还不错", text(list.getAdapter().getView(2, null, list), R.id.tv_evaluate));

        first.findViewById(R.id.rl_item_content).performClick();
        // The application's shadow is used because open kept no reference to the activity.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExerciseBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b3", next.getStringExtra("item_id"));
    }

    /** Job: a member (by the membership in the user info the sign-in stores) sees the books of the membership period, in the member rows. */
    @Test
    public void aMemberSeesTheBooksOfTheMembership() {
        BackendStandIn server = AppTestSupport.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // the user's info the sign-in stores carries the membership, which makes the user a member
        G7TestSupport.account(server, "13800000501").add("member", JsonParser.parseString("{member_status:'2', expire_time:" + (System.currentTimeMillis() + 86400000L) + "}"));
        // Signing in through the password screen stores the user info with this membership. The
        // screen finishing is taken as the sign-in being complete.
        final LoginActivity_InputPwd login = new LoginActivity_InputMobileTest().passwordScreen(new Intent(app, LoginActivity_InputPwd.class).putExtra("mobile", "13800000501"), "friend501");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The membership book b1 for user 501 is added only after sign-in, before the list is
        // opened.
        server.collection("memberBooks").add(JsonParser.parseString("{bookId: 'b1', userId: '501'}"));
        ListView list = open(MyExerciseActivity.class);
        // Two is the pull header plus the single membership book.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // The row has no buy button at all, so findViewById returns null rather than a hidden
        // view.
        assertNull(row.findViewById(R.id.btn_buy));
        assertEquals("初二几何专项", text(row, R.id.tv_lable));
        assertEquals("未评价", text(row, R.id.tv_evaluate));
    }
}
