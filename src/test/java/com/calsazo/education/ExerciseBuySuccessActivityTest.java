/*
 * Checks that the purchase-success screen shows its title, and that its my-books button starts
 * MySubjectBookActivity and finishes the success screen, so back doesn't lead to it again.
 */
package com.calsazo.education;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExerciseBuySuccessActivityTest {

    /** Job: the purchase-success screen leads to the user's exercise books. */
    @Test
    public void successLeadsToMyBooks() {
        ExerciseBuySuccessActivity activity = Robolectric.buildActivity(ExerciseBuySuccessActivity.class).setup().get();
        assertEquals("购买成功", activity.mTitleTv.getText().toString());
        activity.findViewById(R.id.btn_my_subject_book).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MySubjectBookActivity.class.getName(), next.getComponent().getClassName());
        // The screen finishes itself in the same tap that opens the book list.
        assertTrue(activity.isFinishing());
    }
}
