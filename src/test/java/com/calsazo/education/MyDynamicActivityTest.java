/*
 * Checks the dynamics screen in its two modes, chosen by the "isme" extra. The open helper builds
 * the same intent the screen's start method would. In the user's own mode, the test reads the one
 * dynamic's fields, checks the bought-book logo, then deletes the row through its confirm dialog.
 * Deletion is verified both in the list and in the server's "dynamics" collection. In the friend
 * mode, for user 502, the delete control is hidden, and two rows lead to a teacher page and a
 * shared post, checked by the started intents' extras.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.model.RankListItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {

    /** opened as MyDynamicActivity.start does */
    private static MyDynamicActivity open(boolean isSelf, RankListItem friend) {
        // The friend is null for one's own dynamics, as in the first test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class)
                .putExtra("isme", isSelf).putExtra("frienddetail", friend);
        return Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Jobs: 我的动态 lists one's own dynamics (a bought book marked so), and one can be deleted there. */
    @Test
    public void ownDynamicsListedAndOneDeleted() {
        // The sign-in helper returns the server, so its collections can be seeded and inspected.
        final BackendStandIn server = G3TestSupport.signIn("初二", 8);
        // Storing book b1 as owned by user 501 is what the bought logo on the listed dynamic is
        // expected to reflect.
        server.collection("my_exercise_books").add(com.google.gson.JsonParser.parseString("{user_id: '501', id: 'b1'}"));
        MyDynamicActivity activity = open(true, null);
        assertEquals("我的动态", activity.mTitleTv.getText().toString());
        // The rows helper is given the expected count of 1 for the user's own dynamics.
        ListView list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.learn_circle_dynamic_list, 1);
        View row = G3TestSupport.row(list, 0);
        assertEquals("这套题很适合初二", text(row, R.id.student_share_buy_exercise_comment));
        assertEquals("小明", text(row, R.id.student_share_buy_exercise_name));
        assertEquals("初二几何专项", text(row, R.id.student_share_buy_exercise_exercise_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.student_share_buy_exercise_has_buy_logo).getVisibility());

        row.findViewById(R.id.student_share_buy_exercise_delete).performClick();
        // Deleting asks for confirmation first. Without confirming, the row would remain.
        G3TestSupport.confirm();
        // The result is unused. The call is made with an expected count of 0 once the deletion is
        // confirmed.
        G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.learn_circle_dynamic_list, 0);
        for (com.google.gson.JsonElement e : server.collection("dynamics")) {
            // Checking the server's collection as well shows the deletion reached the server and
            // did not only remove the row from the list.
            assertTrue(!"d6".equals(((JsonObject) e).get("id").getAsString()));
        }
    }

    /** Jobs: a friend's dynamics; a row opens the shared post and the followed teacher. */
    @Test
    public void friendsDynamicsOpenThePostAndTheTeacher() {
        G3TestSupport.signIn("初二", 8);
        RankListItem friend = new RankListItem();
        // Only the user id is set, since that is the friend detail this test relies on.
        friend.user_id = "502";
        MyDynamicActivity activity = open(false, friend);
        assertEquals("好友动态", activity.mTitleTv.getText().toString());
        ListView list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.learn_circle_dynamic_list, 2);
        View follow = G3TestSupport.row(list, 0);
        // A friend's page must not offer removing the student from a followed teacher.
        assertEquals(View.GONE, follow.findViewById(R.id.student_follow_teacher_delete_student).getVisibility());
        follow.findViewById(R.id.student_follow_teacher_teacher).performClick();
        Intent teacher = G3TestSupport.started(activity);
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        // The teacher row passes its teacher id, here t2, on to the detail screen.
        assertEquals("t2", teacher.getStringExtra("teacher_id"));

        G3TestSupport.row(list, 1).findViewById(R.id.student_share_post_teacher_post).performClick();
        Intent post = G3TestSupport.started(activity);
        assertEquals(CircleDetailActivity.class.getName(), post.getComponent().getClassName());
        // The shared-post row opens the post by its topic id, p1.
        assertEquals("p1", post.getStringExtra("topic_id"));
    }
}
