package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.TeacherRankAdapter;
import com.calsazo.education.model.RecommendTeachers;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.R;

/**
 * Shows recommended teachers in a pull-to-refresh list that can be pulled from both ends. initData
 * asks a new FollowPresenter for page 0 with update set. onSuccess builds a TeacherRankAdapter
 * from the first non-empty result and later appends to it, clearing first when the result is
 * marked isUpdate; onFailure sets the error state.
 */
public class TeacherRankFragement extends FrameFragment implements ResultCallback {

  PullToRefreshListView pullRefreshListView;
  private ListStateHelper stateHelper;
  TeacherRankAdapter adapter = null;
  boolean loading = false;

  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.fragment_teacher_rank, null);
    pullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);

    pullRefreshListView.setOnRefreshListener(new RankRefreshListener(this));
    pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

    // The loading view is shown here, before initData sends its request, and stays until a
    // callback changes the state.
    stateHelper = new ListStateHelper<PullToRefreshListView>(pullRefreshListView, getActivity(), ListStateHelper.TYPE_TEACHER_RANK);
    stateHelper.setState(ListStateHelper.STATE_LOADING);

    return root;
  }

  @Override
  protected final void initData() {
    requestList(true, 0);
  }

  @Override
  public final void onInitDone() {

  }

  @Override
  public final void onSuccess(Object obj) {
    loading = false;
    pullRefreshListView.onRefreshComplete();

    if (obj instanceof RecommendTeachers) {
      RecommendTeachers teacherList = (RecommendTeachers) obj;
      // An empty result only sets the normal state; the existing items are kept.
      if (teacherList.result == null || teacherList.result.size() == 0) {
        stateHelper.setState(ListStateHelper.STATE_NORMAL);
        if (adapter != null && adapter.getCount() > 0) {
        }
      }

      else {
        // The first non-empty result creates the adapter, which is also the item click listener.
        if (adapter == null) {
          adapter = new TeacherRankAdapter(getActivity(), teacherList);

          pullRefreshListView.setAdapter(adapter);
          pullRefreshListView.setOnItemClickListener(adapter);
        } else {
          // A result marked isUpdate replaces the list; other results are appended, so pages build
          // up.
          if (teacherList.isUpdate) adapter.clearResults();
          adapter.getTeachers().result.addAll(teacherList.result);
          adapter.notifyDataSetChanged();
        }

      }

    }

  }

  @Override
  public final void onFailure(Object obj) {
    loading = false;
    pullRefreshListView.onRefreshComplete();
    stateHelper.setState(ListStateHelper.STATE_ERROR);
  }

  /**
   * 请求老师列表
   */
  public final void requestList(boolean update, int page) {
    // Each call creates a new presenter with this fragment as its callback and passes update and
    // page through unchanged.
    FollowPresenter presenter = new FollowPresenter(getActivity());
    presenter.setCallback(this);
    presenter.loadRecommend(update, page);
  }

  @Override
  public void onDestroy() {
    if (adapter != null) {
      adapter.clearResults();
    }
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

}
