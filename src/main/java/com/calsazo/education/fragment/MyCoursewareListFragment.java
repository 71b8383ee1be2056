/*
 * Shows the user's courseware evaluations in a pull-to-refresh list. A placeholder
 * ExcellentCoursewareAdapter fills the list until initData, through reloadData, asks
 * ExercisesLoader for the first page of ten. onSuccess then installs an EvaluateListAdapter over
 * the result. Tapping a row opens CoursewareDetailActivity with a slide-in animation.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.CoursewareDetailActivity;
import com.calsazo.education.adapter.EvaluateListAdapter;
import com.calsazo.education.adapter.ExcellentCoursewareAdapter;
import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.network.ExercisesLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.R;

/**
 * 我的课件列表
 */
public class MyCoursewareListFragment extends FrameFragment implements AdapterView.OnItemClickListener,
    ResultCallback {

  private int page = 1;
  private PullToRefreshListView listView;
  private ExcellentCoursewareAdapter loadingAdapter;
  private EvaluateListAdapter adapter;

  @Override protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.my_courseware_list_fragment, null);
    listView = (PullToRefreshListView) view.findViewById(R.id.my_courseware_list_fragment);
    listView.setMode(PullToRefreshBase.Mode.BOTH);

    // The placeholder adapter fills the list until the first response replaces it.
    loadingAdapter = new ExcellentCoursewareAdapter(getActivity());

    listView.setAdapter(loadingAdapter);

    /** 给View添加点击事件 */
    listView.setOnItemClickListener(this);

    listView.setOnRefreshListener(new CoursewareRefreshListener(this));
    return view;
  }

  @Override protected final void initData() {
    reloadData();
  }

  /** 我的课件: asks for the first (only) page again */
  @Override
  public final void reloadData() {
    // Each reload starts again from page 1.
    page = 1;
    ExercisesLoader loader = new ExercisesLoader(getActivity());
    loader.setCallback(this);
    // The page, the current time in milliseconds and a page size of 10 are all sent as strings.
    loader.loadEvaluateList(page + "", String.valueOf(System.currentTimeMillis()), "10");
  }

  @Override
  public final void onSuccess(Object model) {
    // The refresh indicator is stopped on both success and failure, so a pull never stays
    // spinning.
    listView.onRefreshComplete();
    if(model instanceof EvaluateList) {
      EvaluateList eValueModel = (EvaluateList) model;
      // Only for page 1 is a new adapter built and set, replacing the placeholder or an earlier
      // result.
      if(1 == page) {
        adapter = new EvaluateListAdapter(getActivity(), eValueModel.result);
        listView.setAdapter(adapter);
      }
    }
  }

  @Override
  public final void onFailure(Object model) {
    listView.onRefreshComplete();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Activity activity = getActivity();
    // The intent carries no extras, so the detail screen is not told which row was tapped.
    Intent intent = new Intent(getActivity(), CoursewareDetailActivity.class);
    activity.startActivity(intent);
    // Must follow startActivity so that the slide animation applies to that transition.
    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }
}
