/*
 * Shows the user's collected exercises in a pull-to-refresh list, paged per subject through
 * SubjectListRequest. initData asks for page 1, and each response comes back to onSuccess or
 * onFailure. These update the list state helper, then either create the adapter, replace its items
 * for a refresh, or append them, and advance the page counter after non-empty results. The subject
 * filter works in two stages: onClick copies the committed selection into the pending fields and
 * opens the popup, onSubjectSelected changes only the pending fields, and onFilterConfirmed
 * commits them and reloads page 1 when the index changed. The fragment is registered on the
 * EventBus from onCreate to onDestroy, and a CollectDoneEvent reloads from page 1.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.MyCollectionAdapter;
import com.calsazo.education.event.CollectDoneEvent;
import com.calsazo.education.model.MyCollectionModel;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SubjectListRequest;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FilterListener;
import com.calsazo.education.widget.FilterPopupWindow;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.GradePopupWindow;
import com.calsazo.network.NetworkUtil;
import com.calsazo.education.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的收藏列表页
 */
public class MyCollectionFragment extends FrameFragment implements View.OnClickListener,
    ResultCallback, FilterListener {
  PullToRefreshListView listView;

  private LayoutInflater inflater;
  private ListStateHelper<PullToRefreshListView> loadHelper;

  private GradePopupWindow gradePopupWindow = null;

  boolean loading = false;
  FilterPopupWindow popup;

  MyCollectionAdapter adapter = null;
  /** 当前页数 * */
  int page = 1;

  private LinearLayout filterLayout;
  TextView chooseText;
  ImageView slideArrow;
  /**
   * Nine subjects followed by "全部" (all); buildSubjects pairs the first nine with subjectIds by
   * index.
   */
  private String[] subjectNames = new String[] { "数学", "语文", "英语", "政治", "历史", "地理",
      "物理", "化学", "生物", "全部" };

  String selectedSubject = "";
  /**
   * Index 9 is the "全部" entry, which matches the empty subjectId the list starts with.
   */
  int selectedIndex = subjectNames.length - 1;
  private int[] subjectIds = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
  private ArrayList<SubjectItem> subjects;
  /**
   * Sent as-is with every page request; the "全部" entry carries an empty id.
   */
  String subjectId = "";
  /**
   * The pending fields hold the popup's uncommitted choice until onFilterConfirmed copies them
   * into the selected fields.
   */
  String pendingSubject = "";
  int pendingIndex = subjectNames.length - 1;
  String pendingSubjectId = "";

  /** 当选项被销毁时 * */
  PopupWindow.OnDismissListener dismissListener = new CollectionDismissListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The registration here is undone in onDestroy; onEventMainThread is the greenrobot method
    // name that delivers events on the main thread.
    EventBus.getDefault().register(this);
  }

  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.exercise_my_collection, null);
    listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
    listView.setOnRefreshListener(new CollectionRefreshListener(this));
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    loadHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_PULL_LIST);
    loadHelper.setState(ListStateHelper.STATE_LOADING);
    // Offline, the error state replaces the loading state right away, while the list keeps its
    // views.
    if(!NetworkUtil.isNetworkAvailable(getActivity())) {
      loadHelper.setState(ListStateHelper.STATE_ERROR);
    }
    filterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
    chooseText = (TextView) view.findViewById(R.id.chooseGradeSubject);
    slideArrow = (ImageView) view.findViewById(R.id.filter_slide);

    // 设置默认当前的学科为全部
    chooseText.setText("全部学科");

    filterLayout.setOnClickListener(this);

    buildSubjects();
    return view;
  }

  @Override
  public final void onSuccess(Object model) {
    loading = false;
    // A detached fragment returns here before touching any views, but loading has already been
    // cleared.
    if(getActivity() == null) {
      return;
    }
    if(model instanceof MyCollectionModel) {
      final MyCollectionModel myModel = (MyCollectionModel) model;
      listView.onRefreshComplete();

      /** 当请求成功时，如果没有更多的数据 那么就提示已无更多 **/
      if(myModel.result == null || myModel.result.size() == 0) {
        loadHelper.setState(ListStateHelper.STATE_EMPTY);
        // Only a refresh clears the shown items on an empty result; an empty load-more result
        // keeps what is already listed.
        if(myModel.isRefresh) {
          if(adapter != null) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
          }
        }
        return;
      }
      /** 第一次获取数据，设置adapter **/
      if (adapter == null) {
        adapter = new MyCollectionAdapter(getActivity(), myModel.result);
        listView.setAdapter(adapter);
      } else {
        // A refresh replaces the items, and a load-more appends them to the end.
        if(myModel.isRefresh) {
          adapter.getItems().clear();
          adapter.getItems().addAll(myModel.result);
        } else {
          adapter.getItems().addAll(myModel.result);
        }
      }
      adapter.notifyDataSetChanged();
      // Reached only after a non-empty result, so a page that loaded items moves the counter on,
      // for example from 1 to 2.
      page++;
    }
  }

  /** 当请求我的收藏出错 **/
  @Override
  public final void onFailure(Object model) {
    loading = false;
    listView.onRefreshComplete();
    loadHelper.setState(ListStateHelper.STATE_ERROR);
  }

  @Override protected final void initData() {
    /** 获取收藏列表 **/
    loadPage(1);
  }

  @Override
  public final void reloadData() {
  }

  /**
   * The reload resets page to 1, but whether the items are cleared or appended depends on the
   * response's isRefresh flag.
   */
  public void onEventMainThread(CollectDoneEvent collection) {
    page = 1;
    loadPage(page);
  }

  /** 下拉框 * */
  private void buildSubjects() {
    int size = subjectNames.length;
    subjects = new ArrayList<SubjectItem>();
    for(int i = 0; i < size; i++) {
      // The last name has no matching id (subjectIds has nine entries), so it gets an empty id: i
      // = 0 gives ("1", "数学"), and i = 9 gives ("", "全部").
      if(size - 1 == i) {
        SubjectItem item = new SubjectItem("", subjectNames[i]);
        subjects.add(item);
      } else {
        SubjectItem item = new SubjectItem("" + subjectIds[i], subjectNames[i]);
        subjects.add(item);
      }
    }
  }

  /** 按当前学科请求指定页 **/
  public final void loadPage(int page) {
    SubjectListRequest bean = new SubjectListRequest(getActivity());
    bean.setCallback(this);
    bean.request(subjectId, page);
  }

  /** 当选项被取消时 * */
  @Override
  public final void onFilterConfirmed() {
    // Acts only while a popup is open. Equal indexes mean no change, so nothing reloads, but the
    // popup is still dismissed and cleared either way.
    if(popup != null) {
      /** 1,当下拉框取消时，首先判断下拉框的值；2，是否需要提交新值 **/
      if(pendingIndex != selectedIndex) {
        selectedSubject = pendingSubject;
        selectedIndex = pendingIndex;
        subjectId = pendingSubjectId;

        // Restores the normal color and the down arrow that onClick replaced while the popup was
        // open.
        chooseText.setTextColor(getResources().getColor(R.color.learn_circle_tab_font));
        slideArrow.setBackgroundResource(R.drawable.slide_down);
        String tab = selectedSubject;
        if("".equals(selectedSubject)) {
          tab = "全部学科";
        }
        chooseText.setText(tab);
        /** 重新加载数据 **/
        page = 1;
        loadPage(page);
      }
      popup.dismiss();
      popup = null;
    }
  }

  /** 当选项值刷新时 * */
  @Override public final void onSubjectSelected(String value, int idx, String id) {
    // "全部" becomes an empty subject name, which onFilterConfirmed shows as "全部学科".
    if("全部".equals(value)) {
      pendingSubject = "";
    } else {
      pendingSubject = value;
    }
    pendingSubjectId = id;
    pendingIndex = idx;
  }

  @Override
  public final void onGradeSelected(String value, int idx, String id) {
  }

  @Override
  public void onClick(View view) {
    switch(view.getId()) {
      case R.id.filter_layout:
        LinearLayout popView = filterLayout;
        if(inflater == null) {
          inflater = (LayoutInflater) getActivity()
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Seeding the pending fields with the committed ones makes a popup closed without a choice
        // compare equal in onFilterConfirmed.
        pendingSubjectId = subjectId;
        pendingIndex = selectedIndex;
        pendingSubject = selectedSubject;
        buildSubjects();
        View filter = inflater.inflate(R.layout.filter_popup_window, null);
        // The popup gets a freshly rebuilt subject list and the committed index as its initial
        // selection.
        popup = new FilterPopupWindow(filter, getActivity(), null, subjects, 0, selectedIndex);
        popup.setFilterListener(this);
        popup.setOnDismissListener(dismissListener);
        popup.setFocusable(true);
        // A background together with outside touch lets a tap outside the popup dismiss it; after
        // showing, it is replaced by a fully transparent color (alpha 0).
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(popView);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popup.setBackgroundDrawable(dw);
        // Highlights the chooser while the popup is open.
        chooseText.setTextColor(getResources().getColor(R.color.yellow_publish));
        slideArrow.setBackgroundResource(R.drawable.ic_intro_arrow_collapse);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
