/*
 * Shows the questions of one subject in a NoScrollListView. createContentView sets up the adapter,
 * which also handles item clicks, and a status view in the loading state. initData then checks the
 * network and asks QuestionRequest for the questions, always as a non-teacher. The response fills
 * the adapter in onSuccess, while onFailure shows the error state.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calsazo.education.adapter.MyQuestionAdapter;
import com.calsazo.education.model.MyQuestionListModel;
import com.calsazo.education.network.QuestionRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.ListStatusView;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.network.NetworkUtil;
import com.calsazo.education.R;

/**
 * 我的提问列表
 */
public class MyQuestionListFragment extends FrameFragment implements ResultCallback {

  private String title;
  private String subjectId;

  private View rootView;
  private NoScrollListView questionList;
  private MyQuestionAdapter adapter;

  private TextView titleText;

  private QuestionRequest requester;
  private ListStateHelper loadHelper;

  @Override protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_my_question_list, null);
    if(getArguments() != null) {
      // Whenever an arguments Bundle is present, a fixed subject id and title are used regardless
      // of its contents; without one, both stay null.
      subjectId = "cc3923aa-0f99-42f8-871d-41b0b6570e73";
      title = "kai老师6月1日习题集";
    }
    questionList = (NoScrollListView) rootView.findViewById(R.id.my_question_list);
    adapter = new MyQuestionAdapter(getActivity());
    questionList.setAdapter(adapter);
    // The adapter doubles as the item click listener, so the tap handling lives with the question
    // data.
    questionList.setOnItemClickListener(adapter);

    titleText = (TextView) rootView.findViewById(R.id.tv_lable);
    titleText.setText(title);

    // A ListStatusView is kept through the ListStateHelper type and driven only through setState.
    loadHelper = new ListStatusView(questionList, getActivity(), ListStateHelper.TYPE_NO_SCROLL_LIST);
    loadHelper.setState(ListStateHelper.STATE_LOADING);
    return rootView;
  }

  @Override protected final void initData() {
    requester = new QuestionRequest(getActivity());
    requester.setCallback(this);
    // Questions are always requested as a non-teacher.
    Boolean isTeacher = false;
    String id = subjectId;
    // When offline or detached, this shows the network error and returns without requesting.
    if (getActivity() == null || !NetworkUtil.isNetworkAvailable(getActivity())) {
      loadHelper.setState(ListStateHelper.STATE_ERROR);
      return;
    }
    /** 请求该课题下的提问信息 **/
    requester.requestQuestions(isTeacher, id);
  }

  @Override
  public final void reloadData() {
  }

  @Override
  public final void onSuccess(Object mode) {
    // A missing or empty result list shows the empty state and leaves the adapter and its current
    // questions untouched.
    if (mode != null && mode instanceof MyQuestionListModel) {
      MyQuestionListModel model = (MyQuestionListModel) mode;
      if(model == null || model.result == null || model.result.size() <= 0) {
        loadHelper.setState(ListStateHelper.STATE_EMPTY);
        return;
      }
      adapter.setQuestions(model);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onFailure(Object model) {
    // Any failure shows the error state and leaves the shown questions in place.
    loadHelper.setState(ListStateHelper.STATE_ERROR);
  }
}
