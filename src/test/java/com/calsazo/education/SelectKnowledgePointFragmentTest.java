/*
 * Builds a bare FragmentActivity, adds SelectKnowledgePointFragment to its content view and walks
 * the textbook browser from its four selection grids down to a section's video list. pick waits
 * for each grid to fill before tapping it, because a grid's items arrive asynchronously after the
 * choice in the grid above. Confirming the book stores grade, press and book in UserSession, and
 * the chapter list is filled afterwards.
 */
package com.calsazo.education;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.calsazo.education.fragment.SelectKnowledgePointFragment;
import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectKnowledgePointFragmentTest {

    /**
     * Taps the item at position in the grid gridId once its adapter holds at least one item; it
     * does not check that position is within range.
     */
    static void pick(final FragmentActivity activity, int gridId, int position) {
        final GridView grid = (GridView) activity.findViewById(gridId);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        grid.performItemClick(null, position, position);
    }

    /** Job: the textbook browser: grade, subject, press, book; its chapters; a section's videos. */
    @Test
    public void aChosenTextbooksSectionOpensItsVideos() {
        AppTestSupport.startServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's views exist for the
        // findViewById calls that follow.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SelectKnowledgePointFragment()).commitNow();
        pick(activity, R.id.gv_level_one, 0);
        pick(activity, R.id.gv_level_two, 0);
        pick(activity, R.id.gv_level_three, 0);
        pick(activity, R.id.gv_level_four, 0);
        activity.findViewById(R.id.btn_confirm_book).performClick();
        assertEquals("八年级上册", UserSession.getBook(activity));
        assertEquals("人教版", UserSession.getPress(activity));
        assertEquals("初二", UserSession.getGrade(activity));

        final ExpandableListView chapters = (ExpandableListView) activity.findViewById(R.id.elv_chapter);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chapters.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        // the second chapter's sections load on its first tap
        chapters.performItemClick(null, 1, 1);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chapters.getExpandableListAdapter().getChildrenCount(1) == 2;
            }
        });
        chapters.performItemClick(null, 3, 3);
        // The intent is only recorded, not launched; its target class and the two extras are all
        // that is checked.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(122, next.getIntExtra("chapter_id", -1));
        assertEquals("第十二章   12.2 三角形全等的判定", next.getStringExtra("chapter_name"));
    }
}
