package com.calsazo.education;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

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
        G3TestSupport.signIn("初二", 8);
        DynamicTeacherListActivity activity = open("t1");
        ListView list = G3TestSupport.rows(activity.getWindow().getDecorView(), R.id.learn_circle_dynamic_list, 2);
        assertEquals("王老师发表了动态", ((TextView) G3TestSupport.row(list, 0).findViewById(R.id.teacher_share_post_title)).getText().toString());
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
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.friend_teacher_empty_message).getVisibility() == android.view.View.VISIBLE;
            }
        });
        Button back = (Button) activity.findViewById(R.id.btn_follow_teacher);
        assertEquals("该老师还没有动态哦", back.getText().toString());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
