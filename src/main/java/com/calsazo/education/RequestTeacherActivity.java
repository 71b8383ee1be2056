/*
 * Lists teachers for a question in TeacherFragment, with this screen as its loader. loadData and
 * loadPage build a FollowPresenter from the current subject and grade and point it at the
 * fragment. The grade bar opens a GradePopupWindow built from GradeSubjectCache, and its item and
 * dismiss listeners are given this screen. onClick builds a new menu only while popupWindow is
 * null.
 */
package com.calsazo.education;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.TeacherListAdapter;
import com.calsazo.education.cache.GradeSubjectCache;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.fragment.TeacherCallback;
import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.GradePopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 请求老师讲解: the teachers of the question's subject ("subject_id", "subject_name") in a grade
 * that can be changed from the grade bar. Type 4 ("key_teacher_type", the default) lists them for
 * the question ("image_id", "question_id", "problem") with a request button on each row.
 */
public class RequestTeacherActivity extends BaseFragmentActivity implements View.OnClickListener, TeacherCallback {

    Context context;
    int type;
    TeacherFragment pullList;
    PopupWindow popupWindow;
    PopupWindow subjectPopup;
    String gradeId;
    String gradeName;
    String subjectId;
    String subjectName;
    TextView gradeText;
    TextView subjectText;
    ImageView gradeArrow;
    ImageView subjectArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_teacher);
        context = this;
        // Type 4 is the default when the intent has no key_teacher_type.
        type = getIntent().getIntExtra("key_teacher_type", 4);
        subjectId = getIntent().getStringExtra("subject_id");
        subjectName = getIntent().getStringExtra("subject_name");
        gradeId = getIntent().getStringExtra("grade_id");
        gradeName = getIntent().getStringExtra("grade_name");
        gradeText = (TextView) findViewById(R.id.tv_request_grade);
        subjectText = (TextView) findViewById(R.id.tv_request_subject);
        gradeArrow = (ImageView) findViewById(R.id.iv_request_grade);
        subjectArrow = (ImageView) findViewById(R.id.iv_request_subject);
        // A missing grade or subject name shows the all-grades or all-subjects string instead; the
        // ids may stay null and are passed to the presenter unchanged.
        gradeText.setText(gradeName != null ? gradeName : getString(R.string.all_grades));
        subjectText.setText(subjectName != null ? subjectName : getString(R.string.all_subjects));
        // Only the grade bar is given this listener, so onClick always concerns the grade menu.
        findViewById(R.id.layout_request_grade).setOnClickListener(this);

        // Type 4 builds the fragment for one question, with its image id, question id and Problem;
        // any other type uses the plain list for that type.
        if (type == 4) {
            Problem problem = getIntent().getParcelableExtra("problem");
            pullList = TeacherFragment.newProblemInstance(getIntent().getStringExtra("image_id"),
                    getIntent().getStringExtra("question_id"), problem);
        } else {
            pullList = TeacherFragment.newInstance(type);
        }
        pullList.setLoader(this);
        // add, not replace, places the fragment in fl_request_teacher, and commitAllowingStateLoss
        // lets the transaction through even after state is saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_request_teacher, pullList).commitAllowingStateLoss();
    }

    @Override
    public String title() {
        return "请求老师讲解";
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a menu object is held, so at most one menu is built at a time.
        if (popupWindow != null) {
            return;
        }
        ArrayList<GradeItem> grades = GradeSubjectCache.getGradeItems(this);
        View content = LayoutInflater.from(this).inflate(R.layout.list_popup_layout, null);
        popupWindow = new GradePopupWindow(content, this, grades, gradeName, new TeacherGradeItemClickListener(this, grades));
        popupWindow.setOnDismissListener(new TeacherPopupDismissListener(this));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With focusable, outside-touchable and a background all set, a touch outside the popup or
        // Back closes it; the transparent ColorDrawable leaves its look unchanged.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // The arrow turns up and the grade text takes the highlight color to mark the open menu.
        gradeArrow.setImageResource(R.drawable.up_collapsed);
        gradeText.setTextColor(getResources().getColor(R.color.yellow_publish));
        popupWindow.showAsDropDown(v);
    }

    @Override
    public final ListStateHelper createStateManager(PullToRefreshListView listView) {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        return new ListStateHelper<PullToRefreshListView>(listView, this, ListStateHelper.TYPE_TEACHER_LIST);
    }

    @Override
    public final void loadData(boolean firstLoad) {
        FollowPresenter presenter = new FollowPresenter(this);
        presenter.setView(pullList);
        // The true flag and page 1 start the list over, while loadPage passes false with the page
        // asked for.
        presenter.load(true, subjectId, subjectName, gradeId, 1);
    }

    @Override
    public final void loadPage(int page) {
        FollowPresenter presenter = new FollowPresenter(this);
        presenter.setView(pullList);
        presenter.load(false, subjectId, subjectName, gradeId, page);
    }

    @Override
    public final void onTeacherListLoaded(TeacherListModel model) {
    }

    @Override
    public final void onTeacherSelected(TeacherListAdapter adapter, FollowChangedEvent event) {
    }
}
