/*
 * Shows a popularity ranking list and lets the user open a friend's page or start adding a
 * non-friend. Every network reply arrives in onSuccess, which dispatches on the result's type. A
 * RankList fills the list, a SupportDetailV2 opens a SupportDialog, a SupportAction bumps the
 * selected row's support count, a SendAddFriendModel tells the dialog the request went out, and a
 * ReceiveFriendRequestModel opens the accepted user's page. The support and friend-request actions
 * reuse friendHelper, creating it if null.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.util.ActionHelper;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.adapter.RankListAdapter;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SupportActionListener;
import com.calsazo.education.widget.SupportDialog;

import java.util.ArrayList;

public class PopularFriendFragment extends FrameFragment implements ResultCallback, AdapterView.OnItemClickListener, SupportActionListener {

	private PullToRefreshListView listView;
	private TextView updateText;
	/**
	 * Set by item clicks; once non-empty, later rank list results refresh the existing adapter
	 * instead of rebuilding it and the update label.
	 */
	private String selectedUserId;

	private ListStateHelper<PullToRefreshListView> refreshHelper;
	private AddFriendDialog friendHelper;
	private SupportDialog supportDialog;
	private SupportDetailV2 supportDetail;
	private RankListAdapter adapter;
	private ActionHelper addFriendDialog;
	/**
	 * List position of the last clicked row, reused to find the row whose support count is
	 * increased.
	 */
	private int selectedPosition;
	private RankList rankList = null;
	/** the user whose friend request was accepted: their page opens */
	private String acceptedUserId;

	@Override
	protected final View createContentView(LayoutInflater i, Bundle savedInstanceState) {
		View contentView = i.inflate(R.layout.popular_friend_fragment, null);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.popular_friend_fragment);
		updateText = (TextView) contentView.findViewById(R.id.popular_rank_update);
		refreshHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_RANK);
		refreshHelper.setState(ListStateHelper.STATE_LOADING);
		listView.setOnItemClickListener(this);
		// Pull-to-refresh is disabled, so the rank list is requested from initData.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		return contentView;
	}

	@Override
	protected final void initData() {
		if (friendHelper == null) {
			// The first helper is created with type 2 and this fragment as callback; later
			// requests reuse it.
			friendHelper = new AddFriendDialog(getActivity(), 2);
			friendHelper.setCallback(this);
		}
		friendHelper.requestRankList("");
	}

	@Override
	public final void onDialogDismissed() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onSuccess(Object result) {
		if (result instanceof RankList) {
			refreshHelper.setState(ListStateHelper.STATE_NORMAL);
			rankList = (RankList) result;
			if (!StringUtil.isEmpty(selectedUserId)) {
				if (adapter != null) {
					adapter.setRankItems(rankList.result);
					adapter.notifyDataSetChanged();
				}
			} else {
				adapter = new RankListAdapter(getActivity(), rankList.result);
				listView.setAdapter(adapter);

				long updateTimeNumber = 0;
				if (!StringUtil.isEmpty(rankList.updateTime)) {
					// updateTime is a numeric string passed to DateUtil.formatHour; an empty value
					// falls back to 0. The label reads "ranking updated at <hour>".
					updateTimeNumber = Long.parseLong(rankList.updateTime);
				}
				updateText.setVisibility(View.VISIBLE);

				String updateTimeStr = "榜单更新于" + DateUtil.formatHour(updateTimeNumber) + "点";
				updateText.setText(updateTimeStr);
			}
		} else if (result instanceof SupportDetailV2) {
			supportDetail = (SupportDetailV2) result;
			supportDialog = new SupportDialog(getActivity(), supportDetail);
			supportDialog.setCanceledOnTouchOutside(true);
			supportDialog.setSupportActionListener(this);
			supportDialog.show();
		} else if (result instanceof SupportAction) {
			supportDialog.onSupportSuccess();
			//判断当前排行数据list是否非空
			if (adapter != null) {
				ArrayList<RankListItem> rankItems = adapter.getRankItems();
				// Same position mapping as onItemClick: position 1 updates item 0, and a position
				// p of 2 or more updates item p-2. A count of "12" becomes "13"; parseInt throws
				// on a non-numeric count.
				if (null != rankItems && rankItems.size() != 0) {
					//更新参与排行中选中条目的参与数
					if (1 == selectedPosition) {
						String str = rankItems.get(selectedPosition - 1).supports_count;
						int number = Integer.parseInt(str);
						number++;
						rankItems.get(selectedPosition - 1).supports_count = number + "";
					} else if (selectedPosition >= 2) {
						String str = rankItems.get(selectedPosition - 2).supports_count;
						int number = Integer.parseInt(str);
						number++;
						rankItems.get(selectedPosition - 2).supports_count = number + "";
					}
					adapter.notifyDataSetChanged();
				}
			}

		} else if (result instanceof SendAddFriendModel) {
			Logger.e("", "");
			supportDialog.onAddFriendSent();
		} else if (result instanceof ReceiveFriendRequestModel) {
			// 接收成功后去对方主页数据。
			FriendDetailActivity.start(getActivity(), acceptedUserId);
		}
	}

	public final RankList getRankList() {
		return rankList;
	}

	@Override
	public final void onFailure(Object result) {
		refreshHelper.setState(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null != rankList && null != rankList.result && rankList.result.size() != 0) {
			// Position 0 is ignored, as are rapid repeat clicks. Position 1 reads item 0 and any
			// position p of 2 or more reads item p-2, so position 5 reads item 3.
			if (position > 0 && !AppUtil.isFastDoubleClick()) {
				String is_friend = "";
				selectedPosition = position;
				if (1 == position) {
					selectedUserId = rankList.result.get(position - 1).user_id;
					is_friend = rankList.result.get(position - 1).is_friend;
				} else {
					selectedUserId = rankList.result.get(position - 2).user_id;
					is_friend = rankList.result.get(position - 2).is_friend;
				}
				// Friends, with is_friend "true", open their detail page; anyone else gets an
				// add-friend action through ActionHelper.
				if ("true".equals(is_friend)) {
					FriendDetailActivity.start(getActivity(), selectedUserId);
				} else {
					addFriendDialog = new ActionHelper(getActivity(), 0);
					addFriendDialog.addFriend(selectedUserId);
				}
			}
		}
	}


	@Override
	public final void requestSupport(String userId) {
		// If the helper does not exist yet it is made with type 0; an existing one keeps its type.
		if (friendHelper == null) {
			friendHelper = new AddFriendDialog(getActivity(), 0);
			friendHelper.setCallback(this);
		}
		friendHelper.requestSupportDetail(userId);
	}

	@Override
	public final void dismissSupportDialog() {
		if (supportDetail != null) {
			supportDialog.dismiss();
		}
	}

	@Override
	public final void onAddFriendChecked(String to_userId) {
		// Both flags come from the last SupportDetailV2, so supportDetail must be set before this
		// is called.
		String from = supportDetail.result.from_request.has_quest;
		String to = supportDetail.result.to_request.has_quest;

		// When from_request.has_quest is "true", the request is accepted and to_userId is kept in
		// acceptedUserId so the ReceiveFriendRequestModel reply opens that page. When it is
		// "false" and to_request.has_quest is not "true", a new request is sent; any other
		// combination does nothing.
		if ("true".equals(from)) {
			if (friendHelper == null) {
				friendHelper = new AddFriendDialog(getActivity(), 0);
				friendHelper.setCallback(PopularFriendFragment.this);
			}
			acceptedUserId = to_userId;
			friendHelper.acceptFriendRequest(to_userId);
		} else if ("false".equals(from) && !"true".equals(to)) {
			if (friendHelper == null) {
				friendHelper = new AddFriendDialog(getActivity(), 0);
				friendHelper.setCallback(PopularFriendFragment.this);
			}
			friendHelper.sendFriendRequest(to_userId);
		}
	}
}
