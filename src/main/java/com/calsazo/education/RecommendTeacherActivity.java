/*
 * Hosts ExtendedTeacherFragment and acts as its TeacherCallback, so the fragment's paging calls
 * come back here, where a FollowPresenter is built for each page. The 关注 text in the title bar is
 * shown only for type 3. It is enabled and disabled by events from the EventBus, which this screen
 * joins in onCreate and leaves in onDestroy.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.TeacherListAdapter;
import com.calsazo.education.event.BatchFollowEvent;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.event.SelectionEmptyEvent;
import com.calsazo.education.event.TeacherListEmptyEvent;
import com.calsazo.education.fragment.ExtendedTeacherFragment;
import com.calsazo.education.fragment.TeacherCallback;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * 找名师: recommended teachers with the sort and grade/subject filter bars. With
 * "key_teacher_type" 3 the rows are picked and followed together with the "关注" button.
 */
public class RecommendTeacherActivity extends BaseFragmentActivity implements TeacherCallback {

    private ExtendedTeacherFragment teacherFragment;
    private int type;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecommendTeacherActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        EventBus.getDefault().register(this);
        // Type 6 is used when the intent carries no key_teacher_type.
        type = getIntent().getIntExtra("key_teacher_type", 6);
        rightTv.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        // The button starts disabled until a SelectionEmptyEvent reports a non-empty selection.
        rightTv.setEnabled(false);
        teacherFragment = ExtendedTeacherFragment.newInstance(type);
        teacherFragment.setTeacherCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, teacherFragment).commitAllowingStateLoss();
    }

    @Override
    public String title() {
        return "找名师";
    }

    @Override
    public String rightTextView() {
        return "关注";
    }

    /** follows the teachers picked */
    @Override
    public void rightTextViewClick() {
        teacherFragment.refreshTeachers();
    }

    /**
     * With an Object parameter, this receives every event posted to the default bus, on the main
     * thread, and picks out the three types it handles; all other events are ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof SelectionEmptyEvent) {
            rightTv.setEnabled(!((SelectionEmptyEvent) event).empty);
        } else if (event instanceof BatchFollowEvent) {
            // A non-empty batch disables the button and shows 正在关注...; an empty batch changes
            // nothing.
            if (!((BatchFollowEvent) event).empty) {
                rightTv.setEnabled(false);
                ToastUtil.show(this, "正在关注...");
            }
        } else if (event instanceof TeacherListEmptyEvent) {
            ToastUtil.show(this, "暂时没有更多老师了");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final ListStateHelper createStateManager(PullToRefreshListView listView) {
        // BOTH allows both pull-down refresh and pull-up paging on the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        return new ListStateHelper<PullToRefreshListView>(listView, this, ListStateHelper.TYPE_TEACHER_LIST);
    }

    @Override
    public final void loadData(boolean firstLoad) {
        // firstLoad is not used, and every full load starts from page 1.
        loadPage(1);
    }

    @Override
    public final void loadPage(int page) {
        // A new presenter is made for each page and pointed at the fragment's inner teacher list
        // view.
        FollowPresenter presenter = new FollowPresenter(this);
        presenter.setView(teacherFragment.getTeacherFragment());
        // page == 1 marks the request as a fresh first page; the subject, grade and sort come from
        // the fragment's current filter choices.
        presenter.requestTeachers(page == 1, teacherFragment.getSelectedSubjectId(), teacherFragment.getSelectedGradeId(),
                teacherFragment.getSortId(), page);
    }

    @Override
    public final void onTeacherListLoaded(TeacherListModel model) {
    }

    @Override
    public final void onTeacherSelected(TeacherListAdapter adapter, FollowChangedEvent event) {
    }
}
