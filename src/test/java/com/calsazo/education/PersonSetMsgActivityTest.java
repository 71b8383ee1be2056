/*
 * Robolectric test of the profile-setup screen. The test takes the area picker through province
 * then city, then the school picker, then the nickname. Each step hands the picker's result back
 * with receiveResult. Each step waits for UserSession and the server account to reflect the
 * change. The two static helpers do the waiting and the tapping for the pickers' lists.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonSetMsgActivityTest {

    /**
     * Waits until the list under the id has an adapter with exactly count entries. Because
     * equality is required, the same list reloading with a new count (2 provinces, then 1 city) is
     * how the test knows the next level is shown.
     */
    static ListView rows(final android.app.Activity activity, final int id, final int count) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(id);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return (ListView) activity.findViewById(id);
    }

    static void pick(ListView list, int position) {
        // Passes a real row view from the adapter, and the position also serves as the row id, so
        // handlers that read the view or the id both get consistent values.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Jobs: set area (province, city), then the school of an area, then the nickname; all kept for the account. */
    @Test
    public void setsAreaSchoolAndNickname() {
        final BackendStandIn server = G7TestSupport.signIn();
        final PersonSetMsgActivity activity = Robolectric.buildActivity(PersonSetMsgActivity.class).setup().get();
        activity.findViewById(R.id.rl_school).performClick();
        // The school cannot be chosen before an area is set, so the first tap only shows a toast.
        assertEquals("请先设置所在地区！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_area).performClick();
        Intent intent = G7TestSupport.started(activity);
        AreaChoiceActivity areas = Robolectric.buildActivity(AreaChoiceActivity.class, intent).setup().get();
        pick(rows(areas, R.id.areas_list, 2), 0);
        // The first pick chooses the province. The list then reloads to one city, and picking it
        // ends the picker with result code 100.
        pick(rows(areas, R.id.areas_list, 1), 0);
        assertEquals(100, shadowOf(areas).getResultCode());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is delivered by hand.
        shadowOf(activity).receiveResult(intent, 100, shadowOf(areas).getResultIntent());
        assertEquals("北京-北京市", ((TextView) activity.findViewById(R.id.user_area)).getText().toString());
        // The session is updated asynchronously after the area is saved, so the test waits for the
        // province there.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "北京".equals(UserSession.getUserInfo(activity).getEdu_province());
            }
        });
        assertEquals("1101", G7TestSupport.account(server, G7TestSupport.MOBILE).get("city_id").getAsString());

        activity.findViewById(R.id.rl_school).performClick();
        intent = G7TestSupport.started(activity);
        SetSchoolActivity school = Robolectric.buildActivity(SetSchoolActivity.class, intent).setup().get();
        // Waits for the area list first, then for the school list, and picks the second school, at
        // index 1.
        rows(school, R.id.area_list, 2);
        ListView schools = rows(school, R.id.edu_list, 2);
        pick(schools, 1);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "育才中学".equals(UserSession.getUserInfo(RuntimeEnvironment.getApplication()).getEdu_school());
            }
        });
        assertEquals(20, shadowOf(school).getResultCode());
        assertEquals("a1", G7TestSupport.account(server, G7TestSupport.MOBILE).get("area_id").getAsString());
        // The school picker returns code 20 with no data. The screen learns the school from the
        // session and the server instead.
        shadowOf(activity).receiveResult(intent, 20, null);
        // the user's info the school's change asks for comes in before the nickname is changed
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The third /api/user/info request is the refresh that the school change triggers.
                // Changing the nickname before it arrives could let that refresh overwrite the new
                // name.
                return AppTestSupport.asked(server, "/api/user/info") == 3;
            }
        });
        G3TestSupport.settled();
        assertEquals("育才中学", ((TextView) activity.findViewById(R.id.user_school)).getText().toString());

        activity.userNameEdit.setText("华华");
        activity.nextButton.performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Saving the nickname both finishes the screen and updates the session login name,
                // so the test waits for both.
                return activity.isFinishing() && "华华".equals(UserSession.getUserInfo(activity).getLoginname());
            }
        });
        assertEquals("华华", G7TestSupport.account(server, G7TestSupport.MOBILE).get("loginname").getAsString());
        assertEquals("华华", UserSession.getUserInfo(activity).getLoginname());
        assertTrue(activity.isFinishing());
    }
}
