/*
 * Robolectric tests of the learn-circle screen and its three tab fragments. Each test signs in
 * through G3TestSupport, sometimes after saving grade, subject and knowledge point to UserSession.
 * It then opens the screen through its own start method and reads tab pages by fragment index. The
 * recommended-tab tests check that specials are listed for the saved grade and subject and
 * reloaded on a KnowledgeChangedEvent. They also check that a grade is asked for when none is
 * saved and that the pick is written locally and to the server account. The other tests check that
 * the teachers and friends tabs list posts, count friends and accept up-votes.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsazo.education.event.KnowledgeChangedEvent;
import com.calsazo.education.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LearnCircleActivityTest {

    /** opened as LearnCircleActivity.start does */
    private static LearnCircleActivity open() {
        // A bare activity serves only as the caller, so the intent from start is captured instead
        // of launched.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LearnCircleActivity.start(home);
        Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        // Building from the captured intent keeps whatever extras and component start put on it.
        return Robolectric.buildActivity(LearnCircleActivity.class, intent).setup().get();
    }

    /** the page of the tab: 0 推荐, 1 我的老师, 2 好友 */
    private static View page(LearnCircleActivity activity, int tab) {
        // Relies on the fragment manager listing the tab fragments in tab order.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(tab).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Jobs: 推荐 lists the specials of the chosen grade and subject; a special opens; a new knowledge point reloads it. */
    @Test
    public void recommendedSpecialsOpenAndFollowTheKnowledgePoint() {
        G3TestSupport.signIn("初二", 8);
        UserSession.saveGradeName(RuntimeEnvironment.getApplication(), "初二");
        UserSession.saveGradeId(RuntimeEnvironment.getApplication(), 8);
        UserSession.saveSubjectName(RuntimeEnvironment.getApplication(), "数学");
        UserSession.saveSubjectId(RuntimeEnvironment.getApplication(), 1);
        LearnCircleActivity activity = open();
        assertEquals("学习圈", activity.mTitleTv.getText().toString());
        ListView list = G3TestSupport.rows(page(activity, 0), R.id.learn_circle_dynamic_list, 2);
        assertEquals("中考冲刺专题", text(G3TestSupport.row(list, 0), R.id.special_title));
        // ListView positions count header views, so passing the header count clicks the first data
        // row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent special = G3TestSupport.started(activity);
        assertEquals(JsBridgeActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("31", special.getStringExtra("specialId"));

        // the knowledge-point picker saved 辅助线 and said so (once the list's second page is in)
        G3TestSupport.settled();
        // The name and id are saved as the knowledge-point picker would save them; the event then
        // makes the tab reload for point 4, which lists one special.
        UserSession.saveKnowledgePointName(RuntimeEnvironment.getApplication(), "辅助线");
        UserSession.saveKnowledgePointId(RuntimeEnvironment.getApplication(), 4);
        EventBus.getDefault().post(new KnowledgeChangedEvent());
        list = G3TestSupport.rows(page(activity, 0), R.id.learn_circle_dynamic_list, 1);
        assertEquals("几何辅助线专题", text(G3TestSupport.row(list, 0), R.id.special_title));
        assertEquals("辅助线", text(page(activity, 0), R.id.knowledge_point));
    }

    /** Job: without a grade, 推荐 asks for one; the picked grade is saved (on the account too) and its specials listed. */
    @Test
    public void pickedGradeIsSavedAndItsSpecialsListed() {
        // signIn with an empty grade and id -1 leaves no grade chosen; the returned value plus the
        // mobile gives the server's account JSON, which is read again at the end.
        com.google.gson.JsonObject account = G7TestSupport.account(G3TestSupport.signIn("", -1), "13800000501");
        LearnCircleActivity activity = open();
        View recommend = page(activity, 0);
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.select_grade).getVisibility());
        // Picking on the page's own grade panel, middle_two gives 初二 with id 8.
        recommend.findViewById(R.id.middle_two).performClick();
        G3TestSupport.rows(recommend, R.id.learn_circle_dynamic_list, 3);
        assertEquals("初二", text(recommend, R.id.grade));
        assertEquals("初二", UserSession.getGradeName(RuntimeEnvironment.getApplication()));
        assertEquals(8, UserSession.getGradeId(RuntimeEnvironment.getApplication()));
        // The server write is asynchronous, and the account stores the id as the string "8".
        AppTestSupport.waitFor(() -> account.toString().contains("\"edu_grade_id\":\"8\"") && account.toString().contains("\"edu_grade\":\"初二\""));
    }

    /** Job: a grade picked on 我的老师 shows with its default knowledge point. */
    @Test
    public void gradePickedOnMyTeachersShowsItsDefaultKnowledgePoint() {
        G3TestSupport.signIn("初二", 8);
        View teachers = page(open(), 1);
        teachers.findViewById(R.id.grade).performClick();
        // senior_one picks 高一; its default knowledge point 集合 comes from the server, so the test
        // polls for it.
        teachers.findViewById(R.id.senior_one).performClick();
        AppTestSupport.waitFor(() -> "集合".equals(text(teachers, R.id.knowledge_point)));
        assertEquals("高一", text(teachers, R.id.grade));
    }

    /** Job: with a grade and no subject chosen, 推荐 takes the grade's default subject from the server. */
    @Test
    public void gradeWithoutSubjectTakesTheDefaultSubject() {
        // The server account gets grade id 8 while no subject is saved, which is the case that
        // leads to the default-subject lookup.
        G7TestSupport.account(G3TestSupport.signIn("初二", 8), "13800000501").addProperty("edu_grade_id", 8);
        View recommend = page(open(), 0);
        G3TestSupport.rows(recommend, R.id.learn_circle_dynamic_list, 2);
        // The label still reads 全部学科 while 数学 is saved as the session subject.
        assertEquals("全部学科", text(recommend, R.id.subject));
        assertEquals("数学", UserSession.getSubjectName(RuntimeEnvironment.getApplication()));
    }

    /** Jobs: 我的老师 and 好友 list their dynamics (好友 with the friend count); a teacher's post is up-voted from the list. */
    @Test
    public void teachersAndFriendsFeedsAndUpVoteInTheList() {
        G3TestSupport.signIn("初二", 8);
        LearnCircleActivity activity = open();
        View friends = page(activity, 2);
        G3TestSupport.rows(friends, R.id.learn_circle_dynamic_list, 3);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The friend-count header fills after its own request, so it is polled separately
                // from the rows.
                return "我的好友(1)".equals(text(friends, R.id.top_follow_text));
            }
        });
        friends.findViewById(R.id.top_layout).performClick();
        assertEquals(MyFriendListActivity.class.getName(), G3TestSupport.started(activity).getComponent().getClassName());

        ListView teachers = G3TestSupport.rows(page(activity, 1), R.id.learn_circle_dynamic_list, 2);
        final View post = G3TestSupport.row(teachers, 0);
        assertEquals("0", text(post, R.id.teacher_share_post_upvote_amount));
        // The amount changes only after the server accepts the vote.
        post.findViewById(R.id.ll_up_vote).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(text(post, R.id.teacher_share_post_upvote_amount));
            }
        });
    }

    /** Job: the "+" menu finds friends. */
    @Test
    public void plusMenuFindsFriends() {
        G3TestSupport.signIn("初二", 8);
        LearnCircleActivity activity = open();
        activity.mRightBtn.performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        // The "+" popup offers three entries; position 1 opens friend search.
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        assertEquals(FindFriendActivity.class.getName(), G3TestSupport.started(activity).getComponent().getClassName());
    }
}
