/*
 * Opens the exercise book list for one grade and subject, given as names and ids in the intent
 * extras, and checks what each row shows: teacher, title, rating counts and price, or the free and
 * unrated labels. It then checks the two ways a book turns to 已购买. An ExercisePayEvent posted on
 * the EventBus updates the open list at once. A purchase record on the BackendStandIn server makes
 * a freshly opened list show the book bought from its first load.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.event.ExercisePayEvent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExerciseSubjectListActivityTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Job: a grade's subject's exercise books with teacher, ratings and price (bought for its buyer); one opens its detail. */
    @Test
    public void booksShowTheirPriceAndOpenTheirDetail() {
        standin.BackendStandIn server = AppTestSupport.startServer();
        // Signing in first ties the list to the user whose purchases mark books as bought.
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        Bundle extras = new Bundle();
        extras.putString("grade", "初二");
        extras.putInt("gradeId", 8);
        extras.putString("subject", "数学");
        extras.putInt("subjectId", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseSubjectListActivity.class).putExtras(extras);
        ExerciseSubjectListActivity activity = Robolectric.buildActivity(ExerciseSubjectListActivity.class, intent).setup().get();
        // The title joins the grade and subject names with 习题集.
        assertEquals("初二数学习题集", activity.mTitleTv.getText().toString());
        // The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The rows come from a later reply, so the test waits for a count of 3; the first
                // book sits at position 1.
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("王老师", text(first, R.id.tv_teachername));
        assertEquals("初二几何专项", text(first, R.id.tv_course));
        // The price is shown with two decimals, as ¥ 12.50, while a free book reads 限时免费 and a
        // book without ratings reads 暂无评价.
        assertEquals("¥ 12.50", text(first, R.id.tv_price));
        assertEquals("5", text(first, R.id.tv_good_judge));
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("限时免费", text(second, R.id.tv_price));
        assertEquals("暂无评价", text(second, R.id.tv_no_comment));

        // Tapping the first book starts the detail screen with its id, b1, as item_id.
        list.performItemClick(first, 1, 1);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", next.getStringExtra("item_id"));

        // bought on its detail screen
        ExercisePayEvent paid = new ExercisePayEvent();
        paid.setExercisesId("b1");
        // The posted event changes b1's row to 已购买 right after the post.
        EventBus.getDefault().post(paid);
        assertEquals("已购买", text(list.getAdapter().getView(1, null, list), R.id.tv_price));

        // the list asked again shows it bought through the user's purchase record
        server.collection("my_exercise_books").add(com.google.gson.JsonParser.parseString("{user_id: '501', id: 'b1'}"));
        final ListView again = ((PullToRefreshListView) Robolectric.buildActivity(ExerciseSubjectListActivity.class, intent)
                .setup().get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
        assertEquals("已购买", text(again.getAdapter().getView(1, null, again), R.id.tv_price));
    }
}
