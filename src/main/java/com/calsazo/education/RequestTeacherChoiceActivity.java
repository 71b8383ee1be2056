/*
 * Network calls are answered by helper classes that each receive this activity and read or update
 * its fields, and the static methods here take the activity in the same way. requesting marks a
 * page load in progress. pageIndex, gradeId and subjectId are the values loadPage asks for next.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.adapter.TeacherAudioAdapter;
import com.calsazo.education.network.AnswerLoader;
import com.calsazo.education.network.ExerciseBookListLoader;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.network.QuestionApi;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;

/**
 * 选择老师: asks the teachers one follows to explain the question ("question_id", "image_id"), or
 * takes one of the explanations other teachers recorded (paged, "subject_id", "grade_id").
 * Sending the request returns RESULT_OK; taking an explanation returns RESULT_PURCHASED.
 */
public class RequestTeacherChoiceActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final int RESULT_PURCHASED = 3002;

    Context context;
    TextView followText;
    TextView otherMediasText;
    PullToRefreshListView listView;
    TeacherAudioAdapter audioAdapter;
    /**
     * This stays 0 until it is set from outside this class, and while it is 0, a tap on the
     * followed-teachers text does nothing.
     */
    int followCount = 0;
    /**
     * Set before each load starts; loadPage does not start another load while it is true.
     */
    boolean requesting = false;
    int pageIndex = 1;
    String gradeId;
    String subjectId;
    String questionId;
    String imageId;
    /** the explanation picked, its price and text */
    String selectedId;
    int gold;
    String mediaText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_teacher_choice);
        context = this;
        questionId = getIntent().getStringExtra("question_id");
        imageId = getIntent().getStringExtra("image_id");
        subjectId = getIntent().getStringExtra("subject_id");
        gradeId = getIntent().getStringExtra("grade_id");
        followText = (TextView) findViewById(R.id.tv_followed_teachers);
        followText.setOnClickListener(this);
        otherMediasText = (TextView) findViewById(R.id.tv_other_medias);
        listView = (PullToRefreshListView) findViewById(R.id.lv_teacher_choice);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new TeacherChoicePullListener(this));
        listView.a(new TeacherChoiceRefreshListener(this));

        QuestionApi api = new QuestionApi(this);
        api.setCallback(new TeacherChoiceFollowCountCallback(this));
        api.requestTotalFollowed();
        // The flag is set before the first page is requested, so a pull that arrives in the
        // meantime does not load the same page again.
        requesting = true;
        loadTeachers(gradeId, subjectId, pageIndex);
    }

    @Override
    public String title() {
        return "选择老师";
    }

    /** one page of the explanations; page 1 replaces the list */
    void loadTeachers(String gradeId, String subjectId, int page) {
        AnswerLoader loader = new AnswerLoader(this);
        // The callback receives 1 for page 1 and 2 for any later page.
        loader.setCallback(new TeacherChoiceMediaCallback(this, page == 1 ? 1 : 2));
        loader.loadMoreMedias(questionId, subjectId, page);
    }

    static void loadPage(RequestTeacherChoiceActivity activity) {
        if (!activity.requesting) {
            activity.requesting = true;
            activity.loadTeachers(activity.gradeId, activity.subjectId, activity.pageIndex);
        } else {
            // Instead of starting a second load, this posts TeacherChoiceStopLoadRunnable to run
            // 100 ms later.
            activity.listView.postDelayed(new TeacherChoiceStopLoadRunnable(activity), 100);
        }
    }

    static void sendRequest(RequestTeacherChoiceActivity activity) {
        FollowPresenter presenter = new FollowPresenter(activity);
        presenter.setCallback(new TeacherRequestSentCallback(activity));
        // The third argument is always an empty string here.
        presenter.requestTeacher(activity.questionId, activity.imageId, "");
    }

    /** a member takes the explanation with the membership; anyone else pays for it */
    static void checkAndPay(RequestTeacherChoiceActivity activity, Context context, String id, final StepListener listener) {
        if (!AppUtil.isMember(context)) {
            // The price passed is gold / 10 with integer division, so gold 55 gives 5. The value 4
            // and the explanation id go along with it, and listener.onSuccess runs when
            // onPurchased fires.
            AppUtil.purchase((Activity) context, activity.gold / 10, 4, new PurchaseCallback() {
                @Override
                public void onPurchased() {
                    listener.onSuccess();
                }
            }, id);
            return;
        }
        // The loader and its callback are built on every call, but the pay-status check is skipped
        // on a fast double click.
        ExerciseBookListLoader loader = new ExerciseBookListLoader(context);
        loader.setCallback(new TeacherChoiceCallback(activity, listener));
        if (!AppUtil.isFastDoubleClick()) {
            loader.checkPayStatus(id, 1, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == followText && followCount > 0) {
            // The prompt names the count, so a count of 3 gives 向我关注的3位名师请求讲解; the dialog's
            // listener is given this activity.
            new ConfirmDialog(this, "取消", "发送请求", "向我关注的" + followCount + "位名师请求讲解",
                    new TeacherChoiceConfirmDialogListener(this)).show();
        }
    }
}
