/*
 * Shows a pull-to-refresh list of teachers whose loading is handed to an injected TeacherCallback,
 * which must be set with setLoader before the view is created. The refresh and last-item listeners
 * call the static refreshList and loadNextPage helpers, and these call the loader. Results come
 * back through onSuccess or onFailure, which fill or clear the TeacherListAdapter and set the
 * ListStateHelper state. The page counter and the loading flag are shared by these paths: page is
 * reset to 1 on each full request and advances after each non-empty result, while loading blocks
 * overlapping next-page requests. EventBus events, received from view creation until onDestroy,
 * update follow state and message counts and can trigger a refresh.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.adapter.TeacherListAdapter;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.event.RefreshEvent;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.calsazo.education.R;

import de.greenrobot.event.EventBus;

/**
 * 老师列表
 * 
 */
public class TeacherFragment extends FrameFragment
    implements ResultCallback {

  PullToRefreshListView pullRefreshListView;
  /**
   * Stays null until the first non-empty result creates it, so every method that uses it checks
   * for null first.
   */
  TeacherListAdapter adapter = null;

  /**
   * 老师列表类型，4 表示：题目相关的老师
   */
  private int teacherType = 2;
  /**
   * Built by the loader in createContentView; onSuccess and onFailure use it without a null check.
   */
  private ListStateHelper stateManager;
  TeacherCallback loader;
  /**
   * Set to true only by loadNextPage before it starts a request, and cleared by both onSuccess and
   * onFailure; refresh and initData requests do not set it.
   */
  boolean loading = false;
  private Context context;

  /**
   * imageId, questionId and problem are filled from the arguments only for type 4, and they are
   * passed to the adapter only when it is first created.
   */
  private String imageId = "";
  private String questionId = "";
  private Problem problem;

  /**
   * Page number passed to loader.loadPage for the next page; requestData sets it back to 1 and
   * each non-empty result adds one.
   */
  int page = 1;

  /**
   * Full reload: requestData resets page to 1 before asking the loader.
   */
  static void refreshList(TeacherFragment fragment) {
    fragment.requestData(false);
  }

  /**
   * 加载下一页，列表为空时重新请求
   */
  static void loadNextPage(TeacherFragment fragment) {
    // Without a network it shows a toast and, 100 ms later, runs RefreshCompleteRunnable so that
    // the pull indicator is not left spinning.
    if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
      Toast.makeText(fragment.getActivity(), "没有网络了，检查一下吧！", Toast.LENGTH_SHORT).show();
      fragment.pullRefreshListView.postDelayed(new RefreshCompleteRunnable(fragment), 100L);
    } else if (fragment.adapter != null && fragment.adapter.getCount() != 0) {
      // While a request is already in flight, further last-item or pull events are ignored until a
      // callback clears the flag.
      if (!fragment.loading) {
        fragment.loading = true;
        if (fragment.loader != null) {
          fragment.loader.loadPage(fragment.page);
        } else {
          ToastUtil.show(fragment.getActivity(), "请重启应用");
        }
      }
    } else if (!fragment.loading) {
      fragment.loading = true;
      fragment.requestData(false);
    }
  }

  public final void resetPage() {
    this.page = 1;
  }

  /**
   * The type is stored under "key_teacher_type" and read back in createContentView; without
   * arguments the fragment keeps type 2.
   */
  public static TeacherFragment newInstance(int teacherType) {
    TeacherFragment teacherFragment = new TeacherFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("key_teacher_type", teacherType);
    teacherFragment.setArguments(bundle);
    return teacherFragment;
  }

  /**
   * Fixes the type at 4 and adds the image id, question id and Parcelable Problem;
   * createContentView reads these back only when the type is 4.
   */
  public static TeacherFragment newProblemInstance(String imageId, String questionId, Problem problem) {
    TeacherFragment teacherFragment = new TeacherFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("key_teacher_type", 4);
    bundle.putString("image_id", imageId);
    bundle.putString("question_id", questionId);
    bundle.putParcelable("problem", problem);
    teacherFragment.setArguments(bundle);
    return teacherFragment;
  }

  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    // Registration happens here and is undone in onDestroy, so onEventMainThread receives events
    // only while the view exists.
    EventBus.getDefault().register(this);
    context = getActivity();
    final View root = inflater.inflate(R.layout.fragment_teacher_list, null);
    pullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);

    pullRefreshListView.setOnRefreshListener(new TeacherRefreshListener(this));
    pullRefreshListView.a(new TeacherLastItemListener(this));

    if (getArguments() != null) {
      teacherType = getArguments().getInt("key_teacher_type");
    }

    // The loader must already be injected at this point; if it is not, the fragment shows a
    // restart toast and finishes the host activity.
    if (loader != null) {
      stateManager = loader.createStateManager(pullRefreshListView);

      stateManager.setState(ListStateHelper.STATE_LOADING);
    } else {
      ToastUtil.show(getActivity(), "请重启应用");
      getActivity().finish();
    }

    if (teacherType == 4 && getArguments() != null) {
      Bundle bundle = getArguments();
      imageId = bundle.getString("image_id");
      questionId = bundle.getString("question_id");
      problem = bundle.getParcelable("problem");
    }

    return root;
  }

  /**
   * Every loader.loadData call goes through here, so a full request starts again from page 1.
   * initData passes true and the refresh paths pass false; the flag is handed to the loader
   * unchanged.
   */
  private void requestData(boolean loadMore) {
    if (loader != null) {
      page = 1;

      loader.loadData(loadMore);
    } else {
      ToastUtil.show(getActivity(), "请重启应用");
    }
  }

  /**
   * Returns the distance of the last item in the adapter, or 0 when there is no adapter or it is
   * empty. With 5 items it reads item index 4.
   */
  public final double getLastDistance() {
    double distance = 0;
    if (adapter != null && adapter.getCount() > 0) {
      // The count is already above zero here, so this always yields count - 1. For example, a
      // single item gives index 0.
      int index = adapter.getCount() - 1 > 0 ? adapter.getCount() - 1 : 0;
      distance = ((TeacherItem) adapter.getItem(index)).distance;
    }
    return distance;
  }

  @Override
  public final void onInitDone() {
  }

  /**
   * Reports 0 before the first non-empty result has created the adapter.
   */
  public final int getItemCount() {
    return adapter != null ? adapter.getCount() : 0;
  }

  @Override
  public final void onSuccess(Object obj) {
    // The flag and the refresh indicator are reset before the activity check, so a detached
    // fragment still accepts later requests.
    loading = false;
    pullRefreshListView.onRefreshComplete();
    if (getActivity() == null) {
      EDUApplication application = EDUApplication.getInstance();
      MobclickAgent.reportError(application.getApplicationContext(), "TeacherFragment onSuccess getActivity() is null");
      return;
    }
    if (obj instanceof TeacherListModel) {
      TeacherListModel teacherList = (TeacherListModel) obj;

      // The loader sees the model before the adapter is changed.
      if (loader != null) {
        loader.onTeacherListLoaded(teacherList);
      } else {
        ToastUtil.show(getActivity(), "请重启应用");
        getActivity().finish();
      }

      // An empty result sets the normal state. If the result is marked isUpdate (a full reload),
      // the existing items and selection are also dropped so that stale teachers do not remain.
      if (teacherList.result == null || teacherList.result.size() == 0) {
        stateManager.setState(ListStateHelper.STATE_NORMAL);
        if (adapter != null) {
          adapter.getCount();
        }
        if (teacherList.isUpdate && adapter != null && adapter.getCount() > 0) {
          adapter.clear();
          adapter.clearSelection();
          adapter.notifyDataSetChanged();
        }

      } else {
        // The page advances only when data arrived. For example, a full request sets page to 1, a
        // non-empty reply makes it 2, and the next loadNextPage asks for page 2.
        page = page + 1;
        // The first non-empty result builds the adapter from the whole model and the type-4
        // extras; the adapter also serves as the item click listener.
        if (adapter == null) {
          adapter = new TeacherListAdapter(getActivity(), teacherList, imageId, questionId, problem);
          pullRefreshListView.setAdapter(adapter);
          pullRefreshListView.setOnItemClickListener(adapter);
        } else {
          // isUpdate replaces the list contents. Otherwise the new items are appended after the
          // existing ones as a further page.
          if (teacherList.isUpdate) {
            adapter.clear();
            adapter.clearSelection();
          }
          adapter.appendItems(teacherList.result);
          adapter.notifyDataSetChanged();
          if (teacherList.isUpdate) {
            ToastUtil.finishRefresh(pullRefreshListView);
          }

        }
      }
    }

  }

  /**
   * A failed full reload (isUpdate) empties a non-empty list. Every failure ends in the error
   * state.
   */
  @Override
  public final void onFailure(Object obj) {
    loading = false;
    pullRefreshListView.onRefreshComplete();
    if (obj instanceof TeacherListModel) {
      TeacherListModel teacherList = (TeacherListModel) obj;
      if (teacherList.isUpdate && adapter != null && adapter.getCount() > 0) {
        adapter.clear();
        adapter.notifyDataSetChanged();
      }

    }
    stateManager.setState(ListStateHelper.STATE_ERROR);

  }

  /**
   * greenrobot EventBus delivers to this onEventMainThread method on the main thread, so the
   * adapter can be changed directly.
   */
  public void onEventMainThread(Object event) {
    if (event instanceof FollowChangedEvent) {
      FollowChangedEvent evt = (FollowChangedEvent) event;
      if (adapter != null) {
        adapter.setFollowed(evt.teacherId, evt.followed);
        // The follow flag is updated first, then visibility depends on the list type. Types 0 and
        // 3 hide a teacher once followed and show it again when unfollowed; types 2 and 4 hide on
        // unfollow and show on follow.
        if (3 == teacherType) {
          if (evt.followed) {
            adapter.hideTeacher(evt.teacherId);
          } else {
            adapter.showTeacher(evt.teacherId);
          }

        } else if (2 == teacherType) {
          if (!evt.followed) {
            adapter.hideTeacher(evt.teacherId);
          } else {
            adapter.showTeacher(evt.teacherId);
          }
        } else if (4 == teacherType) {
          if (!evt.followed) {
            adapter.hideTeacher(evt.teacherId);
          } else {
            adapter.showTeacher(evt.teacherId);
          }
        } else if (teacherType == 0) {
          if (evt.followed) {
            adapter.hideTeacher(evt.teacherId);
          } else {
            adapter.showTeacher(evt.teacherId);
          }
        }
      }

      if (loader != null) {
        // The loader is told about the change even when no adapter exists yet, in which case it
        // receives null.
        loader.onTeacherSelected(adapter, evt);
      } else {
        ToastUtil.show(getActivity(), "请重启应用");
        getActivity().finish();
      }

    } else if (event instanceof RefreshEvent) {
      RefreshEvent evt = (RefreshEvent) event;
      if (evt.refresh) {
        refresh();
      }
    } else if (event instanceof MessageAddRemoveEvent) {
      MessageAddRemoveEvent evt = (MessageAddRemoveEvent) event;
      // Events without a teacher id, or arriving before the adapter exists, are dropped.
      if (!TextUtils.isEmpty(evt.teacherId) && adapter != null) {
        adapter.updateMessageCount(evt.teacherId, evt.isAdd);
      }
    }
  }

  @Override
  public void onDestroy() {
    // Unregistering before clearing the adapter keeps late events from reaching the emptied list.
    EventBus.getDefault().unregister(this);
    if (adapter != null) {
      adapter.clear();
    }
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Clears the selection before a full reload from page 1.
   */
  public final void refresh() {
    if (adapter != null) {
      adapter.clearSelection();
    }

    requestData(false);
  }

  @Override
  protected final void initData() {
    // The first load is the only caller of requestData that passes true.
    requestData(true);
  }

  /**
   * Its only effect is to call batchFollow on the adapter, when there is one.
   */
  public final void clearCache() {
    if (adapter != null) {
      adapter.batchFollow();
    }
  }

  /**
   * Only redraws the list with the selection cleared; nothing is requested from the network.
   */
  public final void reloadAdapter() {
    if (adapter != null) {
      adapter.clearSelection();
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Must be called before createContentView, which finishes the activity when the loader is still
   * null.
   */
  public final void setLoader(TeacherCallback loader) {
    this.loader = loader;
  }

}
