/*
 * Tests GradeSubjectActivity's grade, subject and answer-type filter. loadGradesAndSubjects first
 * fills the "grade_subject" preferences from the server through EDUApplication. open starts the
 * screen with answer_earn_filter set, and cell reads a grid cell's label. The single test opens
 * the screen three times in order, and each open reads the preferences the one before it wrote, so
 * its steps cannot be reordered.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GradeSubjectActivityTest {

    static GradeSubjectActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GradeSubjectActivity.class)
                .putExtra("answer_earn_filter", true);
        return Robolectric.buildActivity(GradeSubjectActivity.class, intent).setup().get();
    }

    static String cell(GridView grid, int position) {
        // A fresh cell view is built on every call, so its text and colour show the adapter's
        // current selection.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.wee_selected_item)).getText().toString();
    }

    /** the application's grade and subject lists stored, as a new process has them (their static maps outlive a test) */
    static SharedPreferences loadGradesAndSubjects() {
        final EDUApplication app = (EDUApplication) RuntimeEnvironment.getApplication();
        final SharedPreferences prefs = app.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
        // Both loads finish asynchronously, so the wait below ends only when both count keys are
        // present in the preferences.
        app.loadGrades(1);
        app.loadSubjects();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs.contains("grade_count") && prefs.contains("subject_name_count");
            }
        });
        return prefs;
    }

    /** Jobs: the grade / subject / answer-type filter with its grade cells; the caller gets "filter". */
    @Test
    public void okReturnsTheFilterAndTheNextOpenShowsTheChoice() {
        AppTestSupport.startServer();
        final SharedPreferences prefs = loadGradesAndSubjects();

        GradeSubjectActivity activity = open();
        GridView grades = (GridView) activity.findViewById(R.id.gridview_grade);
        GridView subjects = (GridView) activity.findViewById(R.id.gridview_scince);
        // Seven cells: "全部" at position 0, then the grades, with "初二" at position 2.
        assertEquals(7, grades.getAdapter().getCount());
        assertEquals("全部", cell(grades, 0));
        assertEquals("初二", cell(grades, 2));
        // In performItemClick(view, position, id) the id is passed equal to the position, and the
        // view is null.
        grades.performItemClick(null, 2, 2);
        subjects.performItemClick(null, 1, 1);
        // Choosing the answer-count type is what later shows up as answerState "1".
        activity.findViewById(R.id.answer_count).performClick();
        // the chosen cell is drawn highlighted (white on yellow), the others plain
        TextView chosen = (TextView) grades.getAdapter().getView(2, null, grades).findViewById(R.id.wee_selected_item);
        // 0xffffffff is opaque white, the text colour of a highlighted cell.
        assertEquals(0xffffffff, chosen.getCurrentTextColor());
        activity.findViewById(R.id.btn_ok).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The filter is returned and stored as the string "true", not as a boolean.
        assertEquals("true", shadow.getResultIntent().getStringExtra("filter"));
        assertEquals("true", prefs.getString("filter", null));
        assertEquals(2, prefs.getInt("gradePosition2", -1));
        // Only the subject's position is stored, so the test reads the cell at that position to
        // check that it is "数学".
        assertEquals("数学", cell(subjects, prefs.getInt("subjectPosition2", -1)));
        assertEquals("1", prefs.getString("answerState", null));

        // reopened: the stored choice is shown; all three back to 全部 is no filter
        activity = open();
        grades = (GridView) activity.findViewById(R.id.gridview_grade);
        chosen = (TextView) grades.getAdapter().getView(2, null, grades).findViewById(R.id.wee_selected_item);
        assertEquals(0xffffffff, chosen.getCurrentTextColor());
        // Setting grade, subject and answer type all back to their "all" choices makes the stored
        // filter "false".
        grades.performItemClick(null, 0, 0);
        ((GridView) activity.findViewById(R.id.gridview_scince)).performItemClick(null, 0, 0);
        activity.findViewById(R.id.object_select_all).performClick();
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("false", Shadows.shadowOf(activity).getResultIntent().getStringExtra("filter"));
        assertEquals("false", prefs.getString("filter", null));

        // 语文, past the first grade's four subjects, is kept with the first grade: the next open
        // shows that grade's four subjects
        activity = open();
        grades = (GridView) activity.findViewById(R.id.gridview_grade);
        // The subject is picked at position 5 under grade position 2, and then grade 1 is chosen.
        grades.performItemClick(null, 2, 2);
        ((GridView) activity.findViewById(R.id.gridview_scince)).performItemClick(null, 5, 5);
        grades.performItemClick(null, 1, 1);
        activity.findViewById(R.id.btn_ok).performClick();
        // The stored subject position stays 5 after the grade change, yet the next open shows only
        // grade 1's four subjects.
        assertEquals(5, prefs.getInt("subjectPosition2", -1));
        assertEquals(4, ((GridView) open().findViewById(R.id.gridview_scince)).getAdapter().getCount());
    }
}
