/*
 * Tests the screen for asking teachers to explain one question. A helper builds the screen from
 * question, image and subject extras and waits for a given number of rows, and another reads the
 * latest confirm dialog's message. The tests cover the member rule, the non-member price read from
 * MobclickAgent.CONFIG, the grade popup filter, and a member playing a recorded explanation.
 * Results are checked through the server's collections and its request log. CONFIG is cleared in a
 * finally block so the price set in one test does not reach the others.
 */
package com.calsazo.education;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsazo.education.cache.GradeSubjectCache;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.user.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestTeacherActivityTest {

    /**
     * Defaults to subject 1 and 2 expected rows, the shape of the ordinary question lists used
     * here.
     */
    private static ListView open(String questionId) {
        return open(questionId, "1", 2);
    }

    /**
     * The image id is built from the question id, so q5 gives img-q5. The rows parameter is final
     * because the anonymous callable reads it.
     */
    private static ListView open(String questionId, String subjectId, final int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestTeacherActivity.class)
                .putExtra("question_id", questionId).putExtra("image_id", "img-" + questionId)
                .putExtra("subject_id", subjectId);
        RequestTeacherActivity activity = Robolectric.buildActivity(RequestTeacherActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == rows;
            }
        });
        return list;
    }

    /**
     * Reads the message of the most recent dialog; a dialog must already have been shown, or the
     * lookup has nothing to read.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString();
    }

    /** Rules: a member may ask at most 3 teachers per question; below that the request is sent. */
    @Test
    public void memberAsksUpToThreeTeachers() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // Membership gets status 2 and an expiry 86400000 ms (one day) after now, so it stays
        // valid for the whole test.
        UserSession.setMemberStatus(RuntimeEnvironment.getApplication(), "2", System.currentTimeMillis() + 86400000L);

        ListView list = open("q9");
        // The two rows of q9 carry different tip texts, so the tip depends on each teacher's row
        // data.
        assertEquals("有讲解通知你", ((TextView) G4TestSupport.row(list, 0).findViewById(R.id.is_record_tips)).getText().toString());
        assertEquals("暂无星级", ((TextView) G4TestSupport.row(list, 1).findViewById(R.id.is_record_tips)).getText().toString());

        // The size before is kept so the wait below detects exactly one new stored request.
        final int before = server.collection("teacherRequests").size();
        ListView other = open("q5");
        G4TestSupport.row(other, 0).findViewById(R.id.btn_teacher_request).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The null check comes first because dialogText cannot read a dialog that does not
                // exist yet.
                return ShadowDialog.getLatestDialog() != null && dialogText().contains("请求讲解");
            }
        });
        // The request is sent only from the dialog's confirm_right button; showing the dialog adds
        // nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        final BackendStandIn s = server;
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.collection("teacherRequests").size() == before + 1;
            }
        });
        // The newest stored request must name q5, the question of the screen whose button was
        // clicked.
        assertEquals("q5", G4TestSupport.field(TeacherMessageActivityTest.last(server, "teacherRequests"), "questionId"));
    }

    /** Rules: without membership a request or a recorded explanation is paid for at the online price, and stays unpaid. */
    @Test
    public void nonMemberPaysTheOnlinePrice() {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // The price shown to a non-member is read from this configuration key, so with 3 set the
        // dialog must name 3 gold.
        MobclickAgent.CONFIG.put("olconfig_reqteacher_price", "3");
        // A HomeActivity is set up alongside and torn down in finally, so its lifecycle ends even
        // when an assertion fails.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            ListView list = open("q5");
            int before = server.collection("teacherRequests").size();
            G4TestSupport.row(list, 0).findViewById(R.id.btn_teacher_request).performClick();
            // The dialog text is also the assertion message, so a failure shows what was actually
            // displayed.
            assertTrue(dialogText(), dialogText().contains("支付3金币请老师讲解"));
            // Nothing is stored before payment, so the request count must stay as it was.
            assertEquals(before, server.collection("teacherRequests").size());

            // a teacher's recorded explanation of the question is bought, not free
            ListView recorded = open("q1", "2", 1);
            // q1 under subject 2 lists one recorded explanation, and its button asks for payment
            // to listen instead of sending a request.
            G4TestSupport.row(recorded, 0).findViewById(R.id.btn_teacher_request).performClick();
            assertTrue(dialogText(), dialogText().contains("支付3金币收听"));

            // its buyer is sent back to the answer's page for it
            server.collection("audio_buys").add(com.google.gson.JsonParser.parseString("{user_id: '501', audio_id: 'a1'}"));
            assertEquals("回详情页查看", ((TextView) G4TestSupport.row(open("q1", "2", 1), 0).findViewById(R.id.is_record_tips)).getText().toString());
        } finally {
            home.pause().stop().destroy();
            MobclickAgent.CONFIG.clear();
        }
    }

    /** Job: a grade picked from the popup filters the teachers, and the popup closes with the arrow down again. */
    @Test
    public void gradePickedFiltersTheTeachers() {
        AppTestSupport.startServer();
        // loadAll is started first so the grade cache is filled before the screen builds its grade
        // popup; the wait below blocks on that.
        new FollowPresenter(RuntimeEnvironment.getApplication()).loadAll();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GradeSubjectCache.getGradeCount(RuntimeEnvironment.getApplication()) > 0;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestTeacherActivity.class)
                .putExtra("question_id", "q5").putExtra("image_id", "img-q5").putExtra("subject_id", "1");
        RequestTeacherActivity activity = Robolectric.buildActivity(RequestTeacherActivity.class, intent).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 2;
            }
        });
        activity.findViewById(R.id.layout_request_grade).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView grades = (ListView) popup.getContentView().findViewById(R.id.lv_popup_list);
        // The grade is found by its text because its position in the popup list is not fixed; the
        // loop has no bound, so the grade must be present.
        int third = 0;
        while (!"初三".equals(grades.getAdapter().getItem(third))) third++;
        grades.performItemClick(null, third, third);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return G4TestSupport.rows(list) == 1;
            }
        });
        assertEquals("陈老师", ((TextView) G4TestSupport.row(list, 0).findViewById(R.id.tv_teacher_name)).getText().toString());
        assertEquals("初三", activity.gradeText.getText().toString());
        // After the pick the popup must be closed and the arrow back to down_expand, checked
        // through the resource id the drawable was created from.
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.down_expand, shadowOf(activity.gradeArrow.getDrawable()).getCreatedFromResId());
    }

    /** Rule: a member's play button on a recorded explanation spends the membership on it (not the gold price). */
    @Test
    public void memberPlaysARecordedExplanation() {
        final BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        UserSession.setMemberStatus(RuntimeEnvironment.getApplication(), "2", System.currentTimeMillis() + 86400000L);
        ListView recorded = open("q1", "2", 1);
        // Earlier taps are forgotten so the click below is not dropped as coming too soon after a
        // previous one.
        AppTestSupport.forgetTaps();
        G4TestSupport.row(recorded, 0).findViewById(R.id.btn_teacher_request).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The request log is read under the server's lock, since the app's network thread
                // may append to it while this loop iterates.
                synchronized (server) {
                    for (String r : server.requests) {
                        // The matching entry is a consume call for id a1 with member=true, which
                        // shows that membership paid for the play and not gold.
                        if (r.startsWith("/api/member/consume?") && r.contains(" id=a1,") && r.contains("member=true")) return true;
                    }
                    return false;
                }
            }
        });
    }
}
