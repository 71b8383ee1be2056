/*
 * Drives the subject filter of MyCollectionFragment inside KnowledgePointActivity. The filter
 * layout is tapped to open the popup, the first subject is picked and confirmed, and the test then
 * polls the signed-in server's request log until a collection-list request carries that subject's
 * id.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.calsazo.education.AppTestSupport;
import com.calsazo.education.G7TestSupport;
import com.calsazo.education.KnowledgePointActivity;
import com.calsazo.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionFragmentTest {

    /** Job: the favourites' subject filter: a subject picked and confirmed reloads the list for it. */
    @Test
    public void subjectFilterReloadsForTheSubject() {
        final BackendStandIn server = G7TestSupport.signIn();
        KnowledgePointActivity activity = Robolectric.buildActivity(KnowledgePointActivity.class).setup().get();
        // The fragment at index 1 of the manager is taken as the collection fragment; the cast
        // throws if another sits there.
        MyCollectionFragment fragment = (MyCollectionFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertEquals("全部学科", fragment.chooseText.getText().toString());
        fragment.getView().findViewById(R.id.filter_layout).performClick();
        ListView subjects = (ListView) fragment.popup.getContentView().findViewById(R.id.lv_filter_subject);
        // Position 0 of the subject list must be the subject with id 1, whose label is then shown
        // on the filter.
        subjects.performItemClick(null, 0, 0);
        fragment.popup.getContentView().findViewById(R.id.btn_filter_confirm).performClick();
        // Confirming dismisses the popup and clears the field.
        assertNull(fragment.popup);
        assertEquals("数学", fragment.chooseText.getText().toString());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (String request : server.requests) {
                    // The trailing comma in subject_id=1, keeps ids such as 10 or 12 from
                    // matching.
                    if (request.startsWith("/api/special/collection/list") && request.contains("subject_id=1,")) return true;
                }
                return false;
            }
        });
    }
}
