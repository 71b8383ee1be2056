/*
 * Shows the paged comment list for one special id, taken from the "specialId" argument, in a
 * pull-to-refresh list. onCreateView wires the list, adapter and state helper, registers for
 * RefreshEvent on the event bus and requests page 1 with 10 items. onSuccess replaces the adapter
 * data on page 1 or appends later pages, and advances pageNo when data is applied. A RefreshEvent
 * starts again from page 1, onDestroyView unregisters from the bus, and failures switch the state
 * helper to the error state.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.SpecialCommentAdapter;
import com.calsazo.education.event.RefreshEvent;
import com.calsazo.education.model.SpecialCommentListMode;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SpecialCommentRequest;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.Logger;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.R;

public class VideoCommentFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback {
  /**
   * Set to the current time on each onCreateView; being static, it is shared by all instances.
   */
  public static long lastLoadTime = 0;
  String specialId;

  /**
   * Page number held while a request is out; onSuccess reads it to choose between replacing the
   * list (1) and appending (larger).
   */
  int pageNo;
  int[] viewIds = new int[] { R.id.iv_comment_video_avatar, R.id.tv_comment_video_name, R.id.tv_comment_video_content,
      R.id.tv_comment_video_time, R.id.tv_comment_video_gender };
  private SpecialCommentAdapter adapter;
  /**
   * Set by requestComments and cleared only in onFailure, which stops the refresh indicator only
   * while it is set.
   */
  private boolean loadingMore = false;

  private PullToRefreshListView listView;
  private int initialPage = 1;
  private int loadPageStep = 2;
  private String pendingText = "";
  private ListStateHelper stateHelper;

  public String[] commentColumns = { "_id", // 0
      "postId", // 1
      "postContent", // 2
      "postCreateTime", // 3
      "videoId", // 4
      "userAvatar", // 5
      "userGender", // 6
      "userName", // 7
      "userId" // 8
  };

  /**
   * Static setter that moves paging back to page 1 and returns the new value.
   */
  static int resetPage(VideoCommentFragment fragment) {
    fragment.pageNo = 1;
    return 1;
  }

  /**
   * The id travels in the argument bundle, which the fragment keeps across re-creation, and
   * onCreateView reads it back.
   */
  public static VideoCommentFragment newInstance(String specialId) {
    VideoCommentFragment videoCommentFragment = new VideoCommentFragment();
    Bundle args = new Bundle();
    args.putString("specialId", specialId);
    videoCommentFragment.setArguments(args);
    return videoCommentFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    lastLoadTime = System.currentTimeMillis();
    Logger.e("VideoCommentFragment", "onCreateView() " + lastLoadTime);
    View view = inflater.inflate(R.layout.fragment_video_comment, null);

    Bundle arguments = getArguments();
    if (arguments != null) {
      specialId = arguments.getString("specialId");
    }
    // Without a special id nothing can be requested, so the host activity is finished and the bare
    // view is returned; the bus registration is skipped on this path.
    if (TextUtils.isEmpty(specialId)) {
      ToastUtil.show((Context) getActivity(), "specialId null");
      getActivity().finish();
    } else {
      adapter = new SpecialCommentAdapter(getActivity());

      // registers onEventMainThread with the event bus
      de.greenrobot.event.EventBus.getDefault().register(this);

      listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

      stateHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_COMMENT);
      stateHelper.setState(ListStateHelper.STATE_NORMAL);

      listView.setOnRefreshListener(new CommentRefreshListener(this));
      // Mode.BOTH allows pulling from both the start and the end of the list.
      listView.setMode(PullToRefreshBase.Mode.BOTH);

      adapter = new SpecialCommentAdapter(getActivity());
      listView.setAdapter(adapter);

      listView.setOnItemClickListener(this);

      // The first request is page 1 with 10 per page, both passed as strings.
      pageNo = 1;
      requestComments(specialId, pageNo + "", "10");
    }
    return view;
  }

  /**
   * Sends the request with this fragment as callback, so the result arrives in onSuccess or
   * onFailure.
   */
  final void requestComments(String specialId, String pageNo, String pageSize) {
    loadingMore = true;
    SpecialCommentRequest specialCommentRequest = new SpecialCommentRequest(getActivity());
    specialCommentRequest.setCallback(this);
    specialCommentRequest.request(specialId, pageNo, pageSize);
  }

  // 重新获取评论列表
  public void onEventMainThread(RefreshEvent refreshEvent) {
    // Restarting at page 1 makes the next onSuccess replace the adapter data instead of appending.
    pageNo = 1;
    requestComments(specialId, pageNo + "", "10");
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    // Balances the registration in onCreateView so the bus stops delivering RefreshEvents once the
    // view is gone.
    de.greenrobot.event.EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Override
  public final void onSuccess(Object o) {
    // The refresh indicator is stopped on every success, before any type check.
    listView.onRefreshComplete();
    if (o instanceof SpecialCommentListMode) {
      SpecialCommentListMode specialCommentListMode = (SpecialCommentListMode) o;
      if (specialCommentListMode != null && specialCommentListMode.result != null) {
        // pageNo still holds the page just requested. On page 1, an empty result shows the empty
        // state and keeps pageNo at 1. Later pages are appended even when empty. For example, a
        // non-empty page 1 moves pageNo to 2, so the next response is appended.
        if (1 == pageNo) {
          if (specialCommentListMode == null || specialCommentListMode.result == null || specialCommentListMode.result.size() == 0) {
            stateHelper.setState(ListStateHelper.STATE_EMPTY);
          } else {
            if (adapter != null) {
              adapter.setData(specialCommentListMode.result);
              listView.setAdapter(adapter);
              pageNo++;
            }
          }
        } else {
          if (adapter != null) {
            adapter.addData(specialCommentListMode.result);
            adapter.notifyDataSetChanged();
            pageNo++;
          }
        }
      }
    }
  }

  @Override
  public final void onFailure(Object o) {
    // Only a request started through requestComments has its indicator stopped here; the error
    // state is set either way.
    if (loadingMore) {
      listView.onRefreshComplete();
      loadingMore = false;
    }
    stateHelper.setState(ListStateHelper.STATE_ERROR);
  }
}
