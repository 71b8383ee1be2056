/*
 * Builds a friend ranking list and handles support and friend-request actions from a dialog, all
 * through ResultCallback responses dispatched by type in onSuccess. When the view is built, it
 * requests rank pages starting at page 1 while a loading animation plays. Each full page of 10 is
 * appended and the next page requested; a shorter, empty or null page ends paging and asks for the
 * number of people who added the user. That response finally shows the list with
 * InviteContactAdapter, the hour of the last ranking update, and the count. Support and
 * friend-request responses drive SupportDialog, and the friendRequester field is shared by all
 * these requests and replaced by some of them.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.contacts.InviteContactAdapter;
import com.calsazo.education.model.InteractionStudyListWhole;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.model.WhoAddAmountModel;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SupportActionListener;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.R;

import java.util.ArrayList;

public class MyFriendListFragment extends FrameFragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, ResultCallback, SupportActionListener {

  private RelativeLayout findFriendButton;
  private ListView listView;
  private TextView accountText;
  private TextView updateText;
  InteractionStudyListWhole studyList = null;
  private RelativeLayout emptyLayout;
  private AnimationDrawable loadingAnimation;

  private AddFriendDialog friendRequester;

  private InviteContactAdapter adapter;

  /** 加载页数 **/
  private int page;
  private ImageView loadingImage;
  private TextView promptText;

  private ArrayList<RankListItem> rankItems;
  /** 弹框数据接口 **/
  private SupportDetailV2 supportDetail;
  private SupportDialog supportDialog;
  /**
   * The list position of the last accepted tap; for positions above 0 the rank row index is
   * position - 1.
   */
  private int selectedPosition;
  /** the user whose friend request was accepted: their page opens */
  private String acceptedUserId;


  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.my_friend_list_fragment, null);

    listView = (ListView) view.findViewById(R.id.lv_contacts);
    findFriendButton = (RelativeLayout) view.findViewById(R.id.find_friend);
    accountText = (TextView) view.findViewById(R.id.friend_account);
    updateText = (TextView) view.findViewById(R.id.friend_rank_update);
    findFriendButton.setOnClickListener(this);
    listView.setOnItemClickListener(this);

    // Resetting page and rankItems each time the view is built makes paging start over instead of
    // adding to an old list.
    page = 1;
    rankItems = null;
    loadingImage = (ImageView) view.findViewById(R.id.green_boy);
    promptText = (TextView) view.findViewById(R.id.first_prompt);
    emptyLayout = (RelativeLayout) view.findViewById(R.id.answer_earn_score_empty);
    requestPage(page + "");

    return view;
  }

  private void requestPage(String page) {
    // Setting the animation resource again for every page makes the loading image animate again
    // after an earlier failure replaced it.
    loadingImage.setImageResource(R.anim.loading_anim);
    // The AnimationDrawable is taken again whenever the ImageView shows a different instance, so
    // the one on screen is started.
    if (loadingAnimation != loadingImage.getDrawable()) {
      // 通过ImageView对象拿到背景显示的AnimationDrawable
      loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
    }
    loadingAnimation.start();
    promptText.setText("正在加载...");
    // Every page request replaces friendRequester, and the later requests reuse it while it is
    // non-null.
    friendRequester = new AddFriendDialog(getActivity(), 1);
    friendRequester.setCallback(this);
    friendRequester.requestRankList(page + "");
  }

  @Override
  public final void reloadData() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    loadingImage.clearAnimation();
  }

  @Override
  protected final void initData() {

  }

  @Override
  public void onClick(View view) {
    FindFriendActivity.start(this.getActivity());
  }

  /** 加载联系人**/
  private void loadFriends() {
    if (null == friendRequester) {
      friendRequester = new AddFriendDialog(getActivity(), 0);
      friendRequester.setCallback(this);
    }
    friendRequester.requestWhoAddAmount();
  }

  private RankList rankList;
  @Override
  public final void onSuccess(Object data) {
    if(data instanceof RankList) {
      rankList = (RankList) data;
      if(rankList != null && rankList.result != null && rankList.result.size() > 0) {
          // Exactly 10 rows counts as a full page: 10 rows on page 1 are kept and page 2
          // requested, while 7 rows on page 2 are appended and paging stops.
          if(10 == rankList.result.size()) {
            if(rankItems == null) {
              rankItems = rankList.result;
              page++;
              requestPage(page + "");
            } else {
              rankItems.addAll(rankList.result);
              page++;
              requestPage(page + "");
            }
        } else {
            if(rankItems == null) {
              rankItems = rankList.result;
            } else {
              rankItems.addAll(rankList.result);
            }
          loadFriends();
        }
      } else if(rankList != null && rankList.result != null && rankList.result.size() == 0) {
          loadFriends();
      } else if(rankList != null && rankList.result == null) {
          loadFriends();
      }
    } else if(data instanceof WhoAddAmountModel) {
      final WhoAddAmountModel whoModel = (WhoAddAmountModel) data;
        emptyLayout.setVisibility(View.GONE);
        // This is the only place the list adapter is built, so the ranking shows only after the
        // who-added response arrives.
        adapter = new InviteContactAdapter(getActivity(), rankItems, columns, viewIds);
        listView.setAdapter(adapter);

      long updateTimeMillis = 0;
      // Reads rankList from the last rank response, which always comes first because loadFriends
      // is called only from the rank branch; an empty time is formatted as 0 ms.
      if(!StringUtil.isEmpty(rankList.updateTime)) {
        updateTimeMillis = Long.parseLong(rankList.updateTime);
      }
      updateText.setVisibility(View.VISIBLE);
      String updateString = "榜单更新于" + DateUtil.formatHour(updateTimeMillis) +"点";
      updateText.setText(updateString);

      // The count arrives as a string: "0" hides the line, and any other value fills the
      // add_you_amount text.
      if("0".equals(whoModel.result.count)) {
          accountText.setVisibility(View.GONE);
        } else {
          accountText.setVisibility(View.VISIBLE);
          accountText.setText(getActivity().getString(R.string.add_you_amount, whoModel.result.count));
        }
    } else if(data instanceof SupportDetailV2) {
      supportDetail = (SupportDetailV2) data;
      supportDialog = new SupportDialog(getActivity(), supportDetail);
      supportDialog.setCanceledOnTouchOutside(true);
      supportDialog.setSupportActionListener(this);
      supportDialog.show();
    } else if(data instanceof SupportAction) {
      // The selected row's support count is increased by one, for example "5" becomes "6";
      // positions 0 and 1 both map to index 0.
      supportDialog.onSupportSuccess();
      if (rankItems != null && rankItems.size() != 0) {
        if (selectedPosition == 0) {
          String supportCountStr = rankItems.get(selectedPosition).supports_count;
          int supportCount = Integer.parseInt(supportCountStr);
          rankItems.get(selectedPosition).supports_count = supportCount + 1 + "";
        } else {
          String supportCountStr = rankItems.get(selectedPosition - 1).supports_count;
          int supportCount = Integer.parseInt(supportCountStr);
          rankItems.get(selectedPosition - 1).supports_count = supportCount + 1 + "";
        }
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    } else if(data instanceof SendAddFriendModel) {
      supportDialog.onAddFriendSent();
    } else if(data instanceof ReceiveFriendRequestModel) {
      FriendDetailActivity.start(getActivity(), acceptedUserId);
    }
  }

  @Override
  public final void onFailure(Object data) {
    // Replacing the animation image with the empty picture also removes the running loading
    // animation from view.
    loadingImage.setImageResource(R.drawable.empty);
    promptText.setText("网络不给力，刷新试试...");
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Taps are accepted for positions 0 up to rankItems.size() and only when
    // AppUtil.isFastDoubleClick returns false. With 10 items, position 10 opens index 9, and
    // position 0 opens nothing.
    if (position >= 0 && rankItems != null &&
        position <= rankItems.size() && !AppUtil.isFastDoubleClick()) {
      selectedPosition = position;
      if (selectedPosition != 0) {
        FriendDetailActivity.start(getActivity(), rankItems.get(position - 1).user_id);
      }
    }
  }

  int[] viewIds = new int[] { R.id.catalog, R.id.number, R.id.title, R.id.avatar, R.id.btn_invite, R.id.tv_invited};
  /**
   * Handed to InviteContactAdapter together with viewIds.
   */
  String[] columns = new String[] {"_id",
      "status",
      "display_name",
      "number",
      "invite_type",
      "contact_id",
      "photo_thumbnail_uri",
      "account_name",
      "sort_letters",
      "simple_spell",
      "ch_name",
      "whole_spell",
      "sort_key",
      "invite_sms_time_stamp",
      "merge_type" };

  @Override
  public final void requestSupport(String fromId) {
    // Each support request uses a new requester, which then becomes the shared one.
    friendRequester = new AddFriendDialog(getActivity(), 0);
    friendRequester.setCallback(this);
    friendRequester.requestSupport(fromId);
  }

  @Override
  public final void onAddFriendChecked(String fromId) {
    // has_quest is compared as a string. If from is "true", the request is accepted and the id is
    // kept so that ReceiveFriendRequestModel opens that user; if from is "false" and to is not
    // "true", a request is sent; any other combination does nothing.
    String isFrom = supportDetail.result.from_request.has_quest;
    String isTo = supportDetail.result.to_request.has_quest;
    if ("true".equals(isFrom)) {
      if (null == friendRequester) {
        friendRequester = new AddFriendDialog(getActivity(), 0);
        friendRequester.setCallback(this);
      }
      acceptedUserId = fromId;
      friendRequester.acceptFriendRequest(fromId);
    } else if ("false".equals(isFrom) && !"true".equals(isTo)) {
      if (null == friendRequester) {
        friendRequester = new AddFriendDialog(getActivity(), 0);
        friendRequester.setCallback(this);
      }
      friendRequester.sendFriendRequest(fromId);
    }
  }

  @Override
  public final void dismissSupportDialog() {
    supportDialog.dismiss();
  }
}
