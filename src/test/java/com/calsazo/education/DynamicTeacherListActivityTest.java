package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicTeacherListActivityTest {

    private static DynamicTeacherListActivity open(String teacherId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicTeacherListActivity.class).putExtra("teacher_id", teacherId);
        return Robolectric.buildActivity(DynamicTeacherListActivity.class, intent).setup().get();
    }

    /** Job: one teacher's dynamics, newest first; a post opens its detail. */
    @Test
    public void teachersDynamicsNewestFirstAndAPostOpensItsDetail() {
        BackendStandIn server = G3TestSupport.signIn("初二", 8);
        // d2's post has five photos: its row shows the first four in the four slots
        JsonArray photos = new JsonArray();
        // Five empty strings are used; the test only checks that the fourth slot becomes visible,
        // not what it loads.
        for (int i = 0; i < 5; i++) photos.add("");
        for (JsonElement dynamic : server.collection("dynamics")) {
            if ("d2".equals(dynamic.getAsJsonObject().get("id").getAsString())) {
                dynamic.getAsJsonObject().getAsJsonObject("data").getAsJsonObject("post").add("imageUrls", photos);
            }
        }
        DynamicTeacherListActivity activity = open("t1");
        ListView list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.learn_circle_dynamic_list, 2);
        View row = G3TestSupport.row(list, 0);
        assertEquals("王老师发表了动态", ((TextView) row.findViewById(R.id.teacher_share_post_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.teacher_share_post_fourth).getVisibility());
        // The list has header views, so the first data row sits at position getHeaderViewsCount();
        // the click targets row 0, the newest post, d2.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = G3TestSupport.started(activity);
        assertEquals(DynamicTeacherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("d2", detail.getStringExtra("dynamic_id"));
    }

    /** Job: a teacher without dynamics says so, and its button goes back. */
    @Test
    public void teacherWithoutDynamicsOffersToGoBack() {
        G3TestSupport.signIn("初二", 8);
        final DynamicTeacherListActivity activity = open("t3");
        // The empty state appears only after the request returns, so the test polls until the
        // message is visible.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.friend_teacher_empty_message).getVisibility() == android.view.View.VISIBLE;
            }
        });
        // The empty state reuses the follow-teacher button; here its text says the teacher has no
        // dynamics, and clicking it must finish the screen.
        Button back = (Button) activity.findViewById(R.id.btn_follow_teacher);
        assertEquals("该老师还没有动态哦", back.getText().toString());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
