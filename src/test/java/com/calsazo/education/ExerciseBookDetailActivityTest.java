/*
 * Checks the exercise book detail screen for three kinds of user: a visitor, a signed-in user who
 * hasn't bought the book, and a buyer. Each test opens the screen with open, which passes the book
 * id as item_id, and waits on views that fill later through waitForText or loaded. The tests add
 * gold, purchase records and ratings to the BackendStandIn server's collections before or between
 * openings. They then drive the buy button, the dialogs and the list, and read back started
 * intents, dialogs, toasts and labels.
 */
package com.calsazo.education;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.event.AudioEvaluateEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExerciseBookDetailActivityTest {

    BackendStandIn server;

    @Before
    public void start() {
        // Started fresh before every test, so data added in one test doesn't reach the others.
        server = AppTestSupport.startServer();
    }

    static ExerciseBookDetailActivity open(String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseBookDetailActivity.class).putExtra("item_id", itemId);
        // setup takes the activity through its whole start, so its first requests are already sent
        // when open returns.
        return Robolectric.buildActivity(ExerciseBookDetailActivity.class, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The labels are filled from replies that arrive later, so the text is polled instead of read
     * once.
     */
    static void waitForText(final View root, final int id, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(root, id));
            }
        });
    }

    /** Jobs: a book's detail for a visitor, opening an exercise, a rated audio, and the pay gate. */
    @Test
    public void aVisitorSeesTheBookItsExercisesAndMustPay() {
        ExerciseBookDetailActivity activity = open("b1");
        // Views are read through the decor view, so the same helpers work for activity windows and
        // dialog windows.
        View root = activity.getWindow().getDecorView();
        // Without a sign-in, the buy button shows the price, here ¥12.
        waitForText(root, R.id.btn_buy, "¥12 购买");
        waitForText(root, R.id.tv_title, "初二几何专项");
        assertTrue(text(root, R.id.tv_simple_intoduction).startsWith("简介：全等三角形"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.show_more).getVisibility());
        assertEquals("5", text(root, R.id.tv_good_judge));
        assertEquals("1", text(root, R.id.tv_soso_judge));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_buy).getVisibility());
        // the one-line introduction opens in full and closes again
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        root.findViewById(R.id.layout_exercise_introducation).performClick();
        // Each tap flips the arrow: slide_up while the introduction is open, slide_down once it is
        // closed again.
        assertEquals(R.drawable.slide_up, Shadows.shadowOf(root.findViewById(R.id.show_more).getBackground()).getCreatedFromResId());
        root.findViewById(R.id.layout_exercise_introducation).performClick();
        assertEquals(R.drawable.slide_down, Shadows.shadowOf(root.findViewById(R.id.show_more).getBackground()).getCreatedFromResId());
        // rating is for buyers
        root.findViewById(R.id.tv_no_comment).performClick();
        // A visitor who taps the rating area gets only a toast.
        assertEquals("购买后才可以评价哦~", ShadowToast.getTextOfLatestToast());

        ListView exercises = (ListView) root.findViewById(R.id.exercises);
        assertEquals(2, exercises.getAdapter().getCount());
        assertEquals("勾股定理的应用", text(exercises.getAdapter().getView(1, null, exercises), R.id.tv_exercise_title));
        // Position 1 is the second exercise, q12; its intent carries the book, teacher and price
        // extras plus the fromExerciseBook flag.
        exercises.performItemClick(null, 1, 1);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("fromExerciseBook"));
        assertEquals("q12", next.getStringExtra("question_id"));
        assertEquals("b1", next.getStringExtra("exercises_id"));
        assertEquals("t1", next.getStringExtra("teacher_id"));
        assertEquals("1250", next.getStringExtra("price"));

        AudioEvaluateEvent rated = new AudioEvaluateEvent();
        rated.success = true;
        rated.level = 1;
        rated.audioId = "a11";
        // EventBus delivers on the posting thread by default, so the rows can be checked right
        // after the post; audio a11 marks row 0 as evaluated and leaves row 1 unmarked.
        EventBus.getDefault().post(rated);
        assertEquals(View.VISIBLE, exercises.getAdapter().getView(0, null, exercises).findViewById(R.id.tv_exercise_evaluated).getVisibility());
        assertEquals(View.GONE, exercises.getAdapter().getView(1, null, exercises).findViewById(R.id.tv_exercise_evaluated).getVisibility());

        // buying asks to pay the price (in yuan); the billing stand-in never pays, so nothing changes
        root.findViewById(R.id.btn_buy).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals("¥12 购买", text(root, R.id.btn_buy));
        // nobody's purchase unlocks a book for a visitor
        waitForText(open("b3").getWindow().getDecorView(), R.id.btn_buy, "¥8 购买");
    }

    /** waits until the book's exercises (the reply after the book's own info) are in */
    static View loaded(ExerciseBookDetailActivity activity) {
        final View root = activity.getWindow().getDecorView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-null adapter on the exercises list shows that the later reply has arrived.
                return ((ListView) root.findViewById(R.id.exercises)).getAdapter() != null;
            }
        });
        return root;
    }

    /** Jobs: a signed-in user who has not bought the book is offered it at its price; without gold the recharge is offered, with the gold the book is bought. */
    @Test
    public void aSignedInUserBuysTheBook() {
        // Signed in but without the book, the user starts a gold purchase with the buy button.
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        ExerciseBookDetailActivity activity = open("b1");
        View root = loaded(activity);
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_buy).getVisibility());
        root.findViewById(R.id.btn_buy).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        // The price dialog asks for 12 gold.
        assertEquals("需要支付12金币", text(price.getWindow().getDecorView(), R.id.confirm_message));
        price.findViewById(R.id.confirm_right).performClick();
        // With no gold on record, confirming leads to a second confirm dialog offering a recharge.
        Dialog recharge = com.calsazo.education.util.PurchaseTest.confirmShown(price);
        assertEquals("金币不足，去充值吗？", text(recharge.getWindow().getDecorView(), R.id.confirm_message));
        recharge.findViewById(R.id.confirm_right).performClick();
        // Recharging starts RechargeOptionActivity for a result.
        assertEquals(RechargeOptionActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Giving the user exactly 12 gold lets the second attempt go through.
        server.collection("gold").add(com.google.gson.JsonParser.parseString("{user_id: '501', gold: 12}"));
        root.findViewById(R.id.btn_buy).performClick();
        com.calsazo.education.util.PurchaseTest.confirmShown(recharge).findViewById(R.id.confirm_right).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The purchase counts as done once the gold total has been asked for the third
                // time.
                return AppTestSupport.asked(server, "/payment/api/student_total_gold") == 3;
            }
        });
        G3TestSupport.settled();
        // bought: the gold is spent, and the button now rates the book
        assertEquals(0, com.calsazo.education.user.UserSession.getGold(activity));
        root.findViewById(R.id.btn_buy).performClick();
        assertEquals(EvaluateAudioActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Jobs: a buyer's own rating is shown; a buyer who has not rated rates, and the rating comes back as the new label. */
    @Test
    public void aBuyerSeesAndChangesTheRating() {
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        // A purchase record and a type 1 rating for b3 make the user a buyer who rated the book
        // good.
        server.collection("my_exercise_books").add(com.google.gson.JsonParser.parseString("{user_id: '501', id: 'b3'}"));
        com.google.gson.JsonArray ratings = server.collection("exerciseEvaluations");
        ratings.add(com.google.gson.JsonParser.parseString("{user_id: '501', exercises_id: 'b3', _id: 'c31', type: 1}"));
        ExerciseBookDetailActivity activity = open("b3");
        View root = activity.getWindow().getDecorView();
        // A rated book shows the buyer's own label, hides the good-count layout and turns the
        // button into 查看评价.
        waitForText(root, R.id.tv_no_comment, "已好评");
        assertEquals(View.GONE, root.findViewById(R.id.layout_good_judge).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_buy).getVisibility());
        assertEquals("查看评价", text(root, R.id.btn_buy));

        // Dropping that rating and reopening the screen gives the unrated case.
        ratings.remove(ratings.size() - 1);
        activity = open("b3");
        root = loaded(activity);
        assertEquals("未评价", text(root, R.id.tv_no_comment));
        root.findViewById(R.id.btn_buy).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult rate = shadow.getNextStartedActivityForResult();
        assertEquals(EvaluateAudioActivity.class.getName(), rate.intent.getComponent().getClassName());
        // The rating screen is started with request code 2 and names its caller through from_type.
        assertEquals(2, rate.requestCode);
        assertEquals("b3", rate.intent.getStringExtra("exercises_id"));
        assertEquals("ExercisesListActivity", rate.intent.getStringExtra("from_type"));
        // Returning result code 2 for that request changes the label to 已中评 at once, and the
        // button keeps 查看评价.
        shadow.receiveResult(rate.intent, 2, null);
        assertEquals("已中评", text(root, R.id.tv_no_comment));
        assertEquals("查看评价", text(root, R.id.btn_buy));
    }
}
