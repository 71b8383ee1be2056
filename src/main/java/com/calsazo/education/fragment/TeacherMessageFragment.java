/*
 * Shows a teacher's message board, or the replies under one message, as a pull-to-refresh list
 * with an input bar for posting. initData reads the teacher id, parent id and parent floor from
 * the arguments and picks floor mode 0 (no parent id) or 1 (replies to a parent). The mode decides
 * the list-state type, the input view type, which panels are visible and which FollowPresenter
 * call requestData makes. Each request creates a new FollowPresenter with this fragment as its
 * callback. onSuccess branches on the model type: it replaces the list for a first page, inserts
 * older items at the top for a next page, or reloads after a posted message. initData relies on
 * the views found in createContentView.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.adapter.TeacherMessageAdapter;
import com.calsazo.education.model.MessageAddFailedModel;
import com.calsazo.education.model.MessageAddModel;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.MessageListFristPage;
import com.calsazo.education.model.MessageListNextPage;
import com.calsazo.education.model.MessageReplyListFristPage;
import com.calsazo.education.model.MessageReplyListNextPage;
import com.calsazo.education.model.TeacherMessageCountEvent;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.InputCallback;
import com.calsazo.education.widget.InputView;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.calsazo.education.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 老师动态或留言
 * 
 */
public class TeacherMessageFragment extends FrameFragment implements ResultCallback, InputCallback {

  PullToRefreshListView pullRefreshListView;
  /**
   * Header holding the "get more" hint; it is hidden when a first page has no result, a null
   * message list or zero messages.
   */
  RelativeLayout headerLayout;
  /**
   * 获取更多内容的itemView
   */
  private TextView moreTextView;
  /**
   * 获取更多内容itemView中的图标
   */
  private ImageView moreIcon;
  /**
   * 老师动态热贴
   */
  private LinearLayout hotMessageLayout;

  private TextView hotUserName;

  private TextView hotMessage;
  /**
   * 热帖, opened by the banner
   */
  TeacherMessageListItem hotMessageItem;

  /**
   * Created only in initData; requestData, onSuccess and onFailure use it without a null check, so
   * they must run after initData.
   */
  private ListStateHelper<PullToRefreshListView> stateHelper;
  /**
   * 原消息
   */
  private RelativeLayout originReplyLayout;
  /**
   * 原消息列表
   */
  private NoScrollListView originReplyList;
  /**
   * 输入框
   */
  private InputView inputView;
  /**
   * Container that the InputView is built into in initData.
   */
  private RelativeLayout inputBar;

  Activity activity;
  /**
   * Created by the first successful first page; the next-page branches use it without a null
   * check, so a next page is only valid after a first page.
   */
  TeacherMessageAdapter adapter = null;
  /**
   * Both ids start empty and are replaced from the arguments. An empty parent id selects the
   * top-level message board.
   */
  String teacherId = "";
  String parentId = "";
  /**
   * Used only to build the reply tip shown in the input view in reply mode.
   */
  private int parentFloor = 1;
  /**
   * 0 means top-level messages and 1 means replies to the parent message; it is set in initData
   * and read by requestData.
   */
  private int floorMode = 0;

  /**
   * Pass an empty parent id for a teacher's own board, or a message id and its floor number to
   * open the replies under that message.
   */
  public static TeacherMessageFragment newInstance(String teacherId, String parentId, int parentFloor) {
    TeacherMessageFragment messageFragment = new TeacherMessageFragment();
    Bundle bundle = new Bundle();
    bundle.putString("teacher_id", teacherId);
    bundle.putString("teacher_message_parent_id", parentId);
    bundle.putInt("teacher_message_parent_floor", parentFloor);
    messageFragment.setArguments(bundle);
    return messageFragment;
  }

  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.fragment_teacher_message, null);

    pullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
    headerLayout = (RelativeLayout) root.findViewById(R.id.layout_pull_to_refresh_header);
    moreTextView = (TextView) headerLayout.findViewById(R.id.tv_get_more);
    moreIcon = (ImageView) headerLayout.findViewById(R.id.iv_get_more);
    hotMessageLayout = (LinearLayout) root.findViewById(R.id.layout_teacher_hot_message);
    hotUserName = (TextView) hotMessageLayout.findViewById(R.id.tv_hot_message_user_name);
    hotMessage = (TextView) hotMessageLayout.findViewById(R.id.tv_hot_message);
    originReplyLayout = (RelativeLayout) root.findViewById(R.id.layout_origin_reply);
    originReplyList = (NoScrollListView) originReplyLayout.findViewById(R.id.nsl_origin_reply);
    activity = getActivity();

    pullRefreshListView.setOnRefreshListener(new MessageRefreshListener(this));
    pullRefreshListView.a(new MessageLastItemListener(this));
    // Pulling is allowed only from the start of the list, which matches next pages being inserted
    // at the top in onSuccess.
    pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    inputBar = (RelativeLayout) root.findViewById(R.id.layout_input_bar);

    return root;
  }

  @Override
  protected final void initData() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      teacherId = arguments.getString("teacher_id");
      parentId = arguments.getString("teacher_message_parent_id");
      parentFloor = arguments.getInt("teacher_message_parent_floor");
    }

    // Without arguments or a teacher id, the screen cannot load anything, so it shows a toast and
    // finishes the activity.
    if (arguments != null && !TextUtils.isEmpty(teacherId)) {

      if (TextUtils.isEmpty(parentId)) {
        floorMode = 0;
        stateHelper = new ListStateHelper<PullToRefreshListView>(pullRefreshListView, getActivity(), ListStateHelper.TYPE_TEACHER_MESSAGE);
        stateHelper.setState(ListStateHelper.STATE_LOADING);

        // The input view receives the concatenated teacherId + parentId and type "5" here, while
        // reply mode passes "6".
        inputView = new InputView(getActivity(), inputBar, "5", pullRefreshListView, teacherId + parentId);
        inputView.setHint("我来说两句...", "发布");

        originReplyLayout.setVisibility(View.GONE);

      } else {
        floorMode = 1;
        stateHelper = new ListStateHelper<PullToRefreshListView>(pullRefreshListView, getActivity(), ListStateHelper.TYPE_MESSAGE_REPLY);
        stateHelper.setState(ListStateHelper.STATE_LOADING);

        inputView = new InputView(getActivity(), inputBar, "6", pullRefreshListView, teacherId + parentId);
        inputView.setHint("我来说两句...", "发布");
        // Shows the parent floor in the tip. For example, parentFloor 3 gives "回复3#".
        inputView.setAnswerTip("回复" + parentFloor + "#");

        // Reply mode swaps the hot-message banner for the panel that shows the original message.
        hotMessageLayout.setVisibility(View.GONE);

        originReplyLayout.setVisibility(View.VISIBLE);
      }

      inputView.setInputListener(this);

      // The first load asks for the first page with no message id and refresh set to false.
      requestData(true, teacherId, parentId, null, false);
    } else {
      ToastUtil.show(getActivity(), "未能获取到老师信息");
      getActivity().finish();
    }

  }

  @Override
  public final void onInitDone() {

  }

  /**
   * 请求老师动态数据
   */
  public final void requestData(boolean loadFirst, String teacherId, String parentId, String messageId, boolean refresh) {
    // Without a network no request is sent; the toast and error state are the only results.
    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
      ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
      stateHelper.setState(ListStateHelper.STATE_ERROR);
    } else {

      FollowPresenter presenter = new FollowPresenter(getActivity());
      presenter.setCallback(this);

      // Mode and loadFirst together select one of four presenter calls. messageId is passed only
      // to the next-page calls, and refresh only to the first-page calls.
      if (floorMode == 0) {
        if (loadFirst) {
          presenter.loadFirstPage(teacherId,refresh);
        } else {
          presenter.loadNextPage(teacherId, messageId);
        }
      } else if (floorMode == 1) {

        if (loadFirst) {
          presenter.loadFirstReplyPage(teacherId, parentId, refresh);
        } else {
          presenter.loadNextReplyPage(teacherId, parentId, messageId);
        }
      }

    }

  }

  @Override
  public final void onSuccess(Object obj) {
    // If the fragment is detached, the problem is reported to analytics and no views are touched.
    if (getActivity() == null) {
      EDUApplication application = EDUApplication.getInstance();
      MobclickAgent.reportError(application, "TeacherMessageFragment onSuccess getActivity() null");
      return;
    }
    pullRefreshListView.onRefreshComplete();
    // The normal state is set before the status is checked, so a server error with status != 0
    // still leaves the list out of the loading view.
    stateHelper.setState(ListStateHelper.STATE_NORMAL);

    if (obj != null) {
      if (obj instanceof MessageListFristPage) {
        MessageListFristPage model = (MessageListFristPage) obj;
        if (model != null) {
          // error-msg
          if (model.status != 0) {
            // A non-zero status shows the server message, if there is one, and stops without
            // changing the list.
            if (!TextUtils.isEmpty(model.msg)) {
              ToastUtil.show(getActivity(), model.msg);
            }
            return;
          }

          if (model.result == null) {
            headerLayout.setVisibility(View.GONE);
            return;
          }
          // When a hot message exists, the banner is shown with fixed text, and the item is kept
          // for its click listener.
          if (model.result.hotMessage != null) {
            hotMessageLayout.setVisibility(View.VISIBLE);
            hotMessage.setText("如何向老师提问?如何查看老师动态？");
            hotMessageItem = model.result.hotMessage;
            hotMessageLayout.setOnClickListener(new HotMessageClickListener(this));
          } else {
            hotMessageLayout.setVisibility(View.GONE);
          }

          // The total message count is posted before the message list is checked, so it is
          // published even when messages is null.
          TeacherMessageCountEvent event = new TeacherMessageCountEvent(model.result.countMessage);
          EventBus.getDefault().post(event);

          if (model.result.messages == null) {
            headerLayout.setVisibility(View.GONE);
            return;
          }

          // The first first-page result creates the adapter in mode 0; a later reload replaces the
          // contents of the existing adapter.
          if (adapter == null) {
            adapter = new TeacherMessageAdapter(getActivity(), 0);
            adapter.setItems(model.result.messages);
            pullRefreshListView.setAdapter(adapter);
          } else {
            adapter.clear();
            adapter.getItems().addAll(model.result.messages);
            adapter.notifyDataSetChanged();
          }

          // 更新底部提示语
          updateLoadMoreHint((model.result.messages.size() < 10) ? false : true);

          // Scrolling is posted to the list so that it runs after the new data is laid out; it
          // happens only when the post was made on this screen. Just before this, a page of fewer
          // than 10 messages switches the hint to "all content". For example, 7 messages means no
          // more, and 10 means more may follow.
          if (model.isPostMessageInThisActivity) {
            pullRefreshListView.post(new MessageListScrollRunnable(this));
          }

          if (model.result.messages.size() == 0) {
            headerLayout.setVisibility(View.GONE);
          } else {
            headerLayout.setVisibility(View.VISIBLE);
          }
        }
      } else if (obj instanceof MessageListNextPage) {
        MessageListNextPage model = (MessageListNextPage) obj;
        if (model != null) {
          if (model.status != 0) {
            if (!TextUtils.isEmpty(model.msg)) {
              ToastUtil.show(getActivity(), model.msg);
            }
            return;
          }
          if (model.result == null)
            return;
          // Next-page items are older and go on top. Walking the result backwards with addFirst
          // keeps their order: [a, b, c] inserts c, then b, then a, so the list starts a, b, c.
          int size = model.result.size();

          if (size > 0) {
            for (int i = 0; i < size; i++) {
              adapter.getItems().addFirst(model.result.get(size - i - 1));
            }
            adapter.notifyDataSetChanged();
          }

          // The same 10-item threshold decides whether more pages are hinted.
          updateLoadMoreHint((size < 10) ? false : true);
        }
      } else if (obj instanceof MessageReplyListFristPage) {
        MessageReplyListFristPage model = (MessageReplyListFristPage) obj;
        if (model != null) {
          if (model.status != 0) {
            if (!TextUtils.isEmpty(model.msg)) {
              ToastUtil.show(getActivity(), model.msg);
            }
            return;
          }
          if (model.result == null)
            return;

          // The parent message is shown alone in its own non-scrolling list, with a separate
          // adapter that does not touch the main one.
          if (model.result.topMessage != null) {
            TeacherMessageAdapter rAdapter = new TeacherMessageAdapter(getActivity(), 1, true, false);
            ArrayList<TeacherMessageListItem> originMessage = new ArrayList<TeacherMessageListItem>();
            originMessage.add(model.result.topMessage);
            rAdapter.setItems(originMessage);
            originReplyList.setAdapter(rAdapter);
            originReplyList.setOnTouchListener(new OriginReplyTouchListener(this));
          }

          if (model.result.messages == null) {
            headerLayout.setVisibility(View.GONE);
            return;
          }

          if (adapter == null) {
            // The main reply list uses adapter mode 1; a reload replaces its contents in the same
            // way as in mode 0.
            adapter = new TeacherMessageAdapter(getActivity(), 1);
            adapter.setItems(model.result.messages);
            pullRefreshListView.setAdapter(adapter);
          } else {
            adapter.clear();
            adapter.getItems().addAll(model.result.messages);
            adapter.notifyDataSetChanged();
          }

          if (model.isPostMessageInThisActivity) {
            pullRefreshListView.post(new ReplyListScrollRunnable(this));
          }

          updateLoadMoreHint((model.result.messages.size() < 10) ? false : true);

          if (model.result.messages.size() == 0) {
            headerLayout.setVisibility(View.GONE);
          } else {
            headerLayout.setVisibility(View.VISIBLE);
          }

        }
      } else if (obj instanceof MessageReplyListNextPage) {
        MessageReplyListNextPage model = (MessageReplyListNextPage) obj;
        if (model != null) {
          if (model.status != 0) {
            if (!TextUtils.isEmpty(model.msg)) {
              ToastUtil.show(getActivity(), model.msg);
            }
            return;
          }

          if (model.result == null)
            return;
          // Replies are prepended with the same reversed loop, so the page keeps its order at the
          // top.
          int size = model.result.size();

          if (size > 0) {
            for (int i = 0; i < size; i++) {
              adapter.getItems().addFirst(model.result.get(size - i - 1));
            }
            adapter.notifyDataSetChanged();
          }

          updateLoadMoreHint((size < 10) ? false : true);

        }
      } else if (obj instanceof MessageAddModel) {
        // After a successful post, the input is reset, the first page is reloaded with refresh
        // set, and an event carrying this teacher id is posted; TeacherFragment's handler uses it
        // to update that teacher's message count.
        inputView.reset(true);
        reload(true);
        MessageAddRemoveEvent event = new MessageAddRemoveEvent(false, true, teacherId);
        EventBus.getDefault().post(event);
      }
    } else {
      return;
    }
  }

  @Override
  public final void onFailure(Object obj) {
    pullRefreshListView.onRefreshComplete();
    // Any failure shows the error state; a failed post also resets the input view, with false
    // where success passes true.
    stateHelper.setState(ListStateHelper.STATE_ERROR);
    if (obj instanceof MessageAddFailedModel) {
      inputView.reset(false);
    }
  }

  /**
   * 更新加载更多视图的显示状态
   */
  private void updateLoadMoreHint(boolean hasMore) {
    // With more to load, it shows the pull-down hint and its icon; otherwise it shows the
    // end-of-content text and hides the icon.
    if (hasMore) {
      moreTextView.setText("下拉查看更多");
      moreIcon.setVisibility(View.VISIBLE);
    } else {
      moreTextView.setText("以下是全部内容");
      moreIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Reloads the first page for the current mode; a successful post calls this with refresh set to
   * true.
   */
  public final void reload(boolean refresh) {
    requestData(true, teacherId, parentId, null, refresh);
  }

  @Override
  public final void onInput(String content) {
    FollowPresenter presenter = new FollowPresenter(getActivity());
    presenter.setCallback(this);
    presenter.postMessage(teacherId, content, parentId);
  }
}
