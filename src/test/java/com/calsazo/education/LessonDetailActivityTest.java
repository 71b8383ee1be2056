/*
 * Robolectric test of the hot-lesson detail screen. It passes a filled HotLessonDbModel under the
 * "hot_lesson_model" extra and checks the fields drawn on screen. It also checks that the sign-up
 * button opens the dialer with the lesson's reservation number.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.TextView;

import com.calsazo.education.model.HotLessonDbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LessonDetailActivityTest {

    static String text(LessonDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job: a hot lesson's detail, and signing up for it by phone. */
    @Test
    public void theLessonIsShownAndSigningUpDialsItsNumber() {
        HotLessonDbModel lesson = new HotLessonDbModel();
        lesson.lessonName = "暑期数学提高班";
        lesson.suitablePeople = "初二学生";
        // Start and end are epoch milliseconds; the screen shows them as date-only text joined by
        // "--".
        lesson.startTime = 1435723200000L;
        lesson.endTime = 1438401600000L;
        lesson.lessonDesc = "每周两次课";
        lesson.teacherName = "王老师";
        lesson.reserveNum = "12";
        // limit is an int shown inside the gray text, while reserveNum is a String shown
        // unchanged.
        lesson.limit = 300;
        lesson.reserveTelNum = "01012345678";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class).putExtra("hot_lesson_model", lesson);
        LessonDetailActivity activity = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();

        assertEquals("暑期数学提高班", text(activity, R.id.tv_lesson_name));
        assertEquals("初二学生", text(activity, R.id.tv_lesson_suitable_people));
        assertEquals("2015-07-01--2015-08-01", text(activity, R.id.tv_lesson_time_range));
        assertEquals("12", text(activity, R.id.courseware_money));
        assertEquals("人已预约/300人", text(activity, R.id.tv_gray_text));
        assertEquals("立即报名", text(activity, R.id.courseware_purchase));

        // Signing up starts ACTION_DIAL, which only fills in the number for the user; the tel: URI
        // is built from reserveTelNum.
        activity.findViewById(R.id.courseware_purchase).performClick();
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getData().toString());
    }
}
