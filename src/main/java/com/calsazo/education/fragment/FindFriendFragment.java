/*
 * Shows one of four friend lists in a pull-to-refresh list, chosen by mode. Modes 0 and 1 page
 * through requestWhoAdd and requestSupportMe results, mode 2 loads nearby users around the app's
 * last location, and mode 3 pages through a rank list with a footer giving the host's friend
 * count. Every request goes through one lazily created AddFriendDialog that calls back into this
 * fragment, so each response lands in onSuccess or onFailure and is dispatched by its model type.
 * Paged modes share the page field, and a FriendRefreshEvent reloads the first page of modes 0 and
 * 1.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.MyFriendListActivity;
import com.calsazo.education.adapter.FindFriendAdapter;
import com.calsazo.education.event.FriendRefreshEvent;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.model.JudegRelationModel;
import com.calsazo.education.model.NearbyFriendAmountModel;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.model.SupportMeAmountModel;
import com.calsazo.education.model.WhoAddAmountModel;
import com.calsazo.education.model.WhoAddModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ActionHelper;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.SupportActionListener;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.education.R;

import de.greenrobot.event.EventBus;

/**
 * Implements ResultCallback to receive loader responses and SupportActionListener so it can be
 * handed to the SupportDialog it opens.
 */
public class FindFriendFragment extends FrameFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, ResultCallback, SupportActionListener {

	private PullToRefreshListView listView;
	FindFriendAdapter adapter;
	/**
	 * Next page number to request in modes 0, 1 and 3. It is reset to 1 by initData and by
	 * FriendRefreshEvent, and it advances only when a response holds at least one item; e.g. after
	 * pages 1 and 2 each return items it is 3.
	 */
	int page;
	/**
	 * Selects the list variant, 0 to 3; set through setMode before initData runs.
	 */
	int mode;
	/**
	 * Created on the first tap of a non-friend row and reused afterwards; dismissed whenever a
	 * FriendRefreshEvent arrives.
	 */
	private ActionHelper popup;

	/**
	 * Item count of the rank adapter after the last RankList response, also pushed to
	 * LearnCircleDynamicFragment; static, so one value is shared by all instances.
	 */
	public static int count = 0;

	private TextView footerText;
	private RelativeLayout topFriendLayout;
	private View horizontalLine;
	private RelativeLayout topLayout;
	private TextView topText;

	private ListStateHelper<PullToRefreshListView> listHelper;

	/**
	 * Last count message built from a string resource; it is rendered as HTML in a header.
	 */
	private String amountText;

	private CheckBox onlyUnfollowedBox;

	/**
	 * Built anew for each SupportDetailV2 response, with this fragment as its action listener.
	 */
	private SupportDialog supportDialog;
	private SupportDetailV2 supportDetail;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_friend_fragment, null);

		listView = (PullToRefreshListView) view.findViewById(R.id.find_friend_fragment);
		onlyUnfollowedBox = (CheckBox) view.findViewById(R.id.checkbox_only_show_unfollowed);
		nearbyTopLayout = (RelativeLayout) view.findViewById(R.id.nearby_student_top);
		topFriendLayout = (RelativeLayout) view.findViewById(R.id.find_friend_top);
		topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
		topText = (TextView) view.findViewById(R.id.top_text);
		nearbyCountText = (TextView) view.findViewById(R.id.nearby_student_count);
		horizontalLine = view.findViewById(R.id.horizontal_line);

		// The helper drives the list's state display; it is set to 2 when a first page comes back
		// empty and to 1 on any failure.
		listHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_NORMAL);
		listHelper.setState(4, 0);
		listView.setOnItemClickListener(this);

		studentTopLayout = (RelativeLayout) view.findViewById(R.id.student_top);
		studentTopLayout.setOnClickListener(this);

		// Mode.BOTH enables refresh gestures from both ends of the list, which
		// FindFriendRefreshListener receives.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new FindFriendRefreshListener(this));

		onlyUnfollowedBox.setOnCheckedChangeListener(this);

		// Paired with the unregister in onDestroyView, so refresh events are received only while
		// the view exists.
		EventBus.getDefault().register(this);

		return view;
	}

	/**
	 * Runs on the main thread for each FriendRefreshEvent: restarts paging at page 1 and
	 * re-requests the mode 0 or mode 1 list; other modes only get the popup dismissed.
	 */
	public void onEventMainThread(FriendRefreshEvent event) {
		page = 1;
		switch (mode) {
			case 0:
				loadWhoAddList(page + "");
				break;
			case 1:
				loadSupportList(page + "");
				break;
		}
		if (popup != null) {
			popup.dismiss();
		}
	}

	/**
	 * Toggling the only-unfollowed box restarts the nearby search from defaults: sort type "0" and
	 * radius "10000", with the box sent as 1 or 0. Because the sort type is "0", onSuccess treats
	 * the reply as a fresh list rather than an append.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			onlyUnfollowed = 1;
		} else {
			onlyUnfollowed = 0;
		}
		sortType = "0";
		radius = "10000";
		loadFriendList(longitude, latitude, sortType, radius, onlyUnfollowed + "");
	}

	/**
	 * Call this before initData, because initData, onItemClick and onDataLoaded all branch on
	 * mode.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Shared by all load methods and initData. Whichever runs first creates it with its own second
	 * argument (3 from loadRankList, 0 otherwise), and later calls reuse it.
	 */
	private AddFriendDialog loader;

	/**
	 * Requests nearby users with a fixed size of "10"; the mode 2 branch of onSuccess reads the
	 * WhoAddModel replies.
	 */
	final void loadFriendList(String longitude, String latitude, String sortType, String radius, String onlyUnfollowed) {
		if (loader == null) {
			loader = new AddFriendDialog(getActivity(), 0);
			loader.setCallback(this);
		}

		loader.requestNearbyFriends(longitude, latitude, sortType, radius, "10", onlyUnfollowed);
	}

	/**
	 * Fetches one page of the rank list, used by mode 3.
	 */
	final void loadRankList(String page) {
		if (loader == null) {
			loader = new AddFriendDialog(getActivity(), 3);
			loader.setCallback(this);
		}

		loader.requestRankList(page);
	}

	/**
	 * Page size is fixed at "10" here and in loadSupportList.
	 */
	final void loadWhoAddList(String page) {
		if (loader == null) {
			loader = new AddFriendDialog(getActivity(), 0);
			loader.setCallback(this);
		}

		loader.requestWhoAdd(page, "10");
	}

	final void loadSupportList(String page) {
		if (loader == null) {
			loader = new AddFriendDialog(getActivity(), 0);
			loader.setCallback(this);
		}

		loader.requestSupportMe(page, "10");
	}

	/**
	 * Nearby-search parameters are kept between calls so a checkbox change can reissue the query;
	 * the coordinates stay empty strings until a location is known.
	 */
	String longitude = "";
	String latitude = "";
	String sortType = "0";
	String radius = "10000";
	int onlyUnfollowed = 0;

	/**
	 * Configures the headers and starts the first requests for the current mode, so mode must
	 * already be set. Modes 0 and 1 also request a total count for the top bar and create the
	 * adapter here, before any list reply, so onSuccess can fill it; mode 2 builds its adapter
	 * only when results arrive.
	 */
	@Override
	protected final void initData() {
		page = 1;
		switch (mode) {
			case 0:

				studentTopLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);

				if (loader == null) {
					loader = new AddFriendDialog(getActivity(), 0);
					loader.setCallback(this);
				}

				loader.requestWhoAddAmount();
				loadWhoAddList(page + "");

				adapter = new FindFriendAdapter(getActivity(), mode);

				break;
			case 1:

				studentTopLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);

				if (loader == null) {
					loader = new AddFriendDialog(getActivity(), 0);
					loader.setCallback(this);
				}
				loader.requestSupportMeAmount();
				loadSupportList(page + "");

				adapter = new FindFriendAdapter(getActivity(), mode);
				break;
			case 2:
				studentTopLayout.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);

				// The location is read once here; without one, the coordinates keep their previous
				// values, which are empty strings on first use.
				if (EDUApplication.getInstance().getLocation() != null) {
					longitude = "" + EDUApplication.getInstance().getLocation().getLongitude();
					latitude = "" + EDUApplication.getInstance().getLocation().getLatitude();
				}
				loadFriendList(longitude, latitude, sortType, radius, onlyUnfollowed + "");

				if (loader == null) {
					loader = new AddFriendDialog(getActivity(), 0);
					loader.setCallback(this);
				}
				// The count request takes the same filter values as the list request just above.
				loader.requestNearbyAmount(longitude, latitude, sortType, radius, onlyUnfollowed + "");
				break;
			case 3:
				studentTopLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.GONE);

				page = 1;

				//ListView中加入底部显示提示文字
				footerText = (TextView) getActivity().getLayoutInflater().inflate(R.layout.layout_teacher_count, null);
				// The host must be MyFriendListActivity, or the cast fails. Its friendsCount fills
				// the footer; e.g. 12 gives "12位我的好友".
				MyFriendListActivity myFriendListActivity = (MyFriendListActivity) getActivity();
				footerText.setText(myFriendListActivity.friendsCount + "位我的好友");
				listView.getRefreshableView().addFooterView(footerText);

				loadRankList(page + "");
				break;
			default:
				break;
		}
	}

	@Override
	public final void reloadData() {
	}

	@Override
	public void onDestroyView() {
		// Unregistering before super pairs with the registration in createContentView, so a
		// destroyed view gets no refresh events.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Resolves the tapped row to a user id and a friend flag. A flag of "true" opens the friend's
	 * detail, "false" or an empty flag shows the popup, and an empty id or any other flag does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String isFriend;
		String userId;
		switch (mode) {
			case 0:
			case 1:
			case 2:
				//position 0 是列表头部，所以要减一
				if (position > 0) {
					if (adapter != null && adapter.getWhoAddItems() != null && adapter.getWhoAddItems().size() != 0) {
						if (adapter.getWhoAddItems().get(position - 1).user_info != null) {
							isFriend = adapter.getWhoAddItems().get(position - 1).user_info.is_friend;
							userId = adapter.getWhoAddItems().get(position - 1).user_info.user_id;
							break;
						}
					}
				}
				isFriend = "";
				userId = "";
				break;
			case 3:
				//position 0 是列表头部，所以要减一
				if (position > 0 && adapter != null && (position <= adapter.getRankItems().size())) {
					if (adapter.getRankItems() != null && adapter.getRankItems().size() != 0) {
						isFriend = adapter.getRankItems().get(position - 1).is_friend;
						userId = adapter.getRankItems().get(position - 1).user_id;
					} else {
						isFriend = "";
						userId = "";
					}
				} else {
					isFriend = "";
					userId = "";
				}
				break;
			default:
				isFriend = "";
				userId = "";
				break;
		}
		if (!StringUtil.isEmpty(userId)) {
			if (!StringUtil.isEmpty(isFriend)) {
				if ("true".equals(isFriend)) {
					FriendDetailActivity.start(getActivity(), userId);
				} else if ("false".equals(isFriend)) {
					if (popup == null) {
						popup = new ActionHelper(getActivity(), 1);
					}
					popup.showFor(userId);
				}
			} else {
				if (popup == null) {
					popup = new ActionHelper(getActivity(), 1);
				}
				popup.showFor(userId);
			}
		}
	}

	/**
	 * Passing true hides the whole top area. Passing false shows it and picks one header per mode:
	 * the general top bar for 0 and 1, the nearby header for 2, and the student header for 3.
	 */
	private void setTopBarVisible(boolean invisible) {
		if (invisible) {
			topFriendLayout.setVisibility(View.GONE);
		} else {
			topFriendLayout.setVisibility(View.VISIBLE);

			switch (mode) {
				case 0:
				case 1:
					topLayout.setVisibility(View.VISIBLE);
					studentTopLayout.setVisibility(View.GONE);
					nearbyTopLayout.setVisibility(View.GONE);
					break;
				case 2:
					topLayout.setVisibility(View.GONE);
					studentTopLayout.setVisibility(View.GONE);
					nearbyTopLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					topLayout.setVisibility(View.GONE);
					studentTopLayout.setVisibility(View.VISIBLE);
					nearbyTopLayout.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Every response first ends any pull-to-refresh in progress and is then dispatched by model
	 * type. Amount models update header text, while WhoAddModel and RankList update the list.
	 */
	@Override
	public final void onSuccess(Object data) {
		listView.onRefreshComplete();
		if (data instanceof WhoAddModel) {
			WhoAddModel model = (WhoAddModel) data;
			switch (mode) {
				case 0:
				case 1:
					if (model != null && model.result != null) {
						// Page 1 replaces the items and reattaches the adapter, and later pages
						// append. The page advances only on a non-empty reply.
						if (1 == page) {
							// An empty first page hides the top bar, clears the rows and sets the
							// helper to state 2; the break leaves the mode switch.
							if (model.result.size() == 0) {
								if (adapter != null) {
									setTopBarVisible(true);
									adapter.clear();
									adapter.notifyDataSetChanged();
									listHelper.setState(2, mode);
								}
								break;
							}

							if (adapter != null) {
								adapter.setWhoAddItems(model.result);
								listView.setAdapter(adapter);

								adapter.notifyDataSetChanged();

								if (model.result.size() != 0) {
									page++;
								}
							}
						} else {
							adapter.appendWhoAddItems(model.result);
							adapter.notifyDataSetChanged();

							if (model.result.size() != 0) {
								page++;
							}
						}
					}
					break;
				case 2:
					if (model != null && model.result != null) {
						// Mode 2 does not use page. A sort type of "0", which the checkbox handler
						// always sets, means replace with a new adapter; any other value appends.
						if ("0".equals(sortType)) {
							if (model.result.size() == 0) {
								if (adapter != null) {
									adapter.clear();
									adapter.notifyDataSetChanged();
								}
								listHelper.setState(2, mode);
								break;
							}
							adapter = new FindFriendAdapter(getActivity(), mode);
							adapter.setWhoAddItems(model.result);
							listView.setAdapter(adapter);
						} else {
							adapter.appendWhoAddItems(model.result);
							adapter.notifyDataSetChanged();
						}
					}
					break;
			}
		} else if (data instanceof RankList) {
			RankList model = (RankList) data;

			// Same paging rule as modes 0 and 1, but an empty first page only sets state 2, and a
			// non-empty one creates a fresh adapter.
			if (1 == page) {
				if (model.result.size() == 0) {
					listHelper.setState(2, mode);
				} else {
					adapter = new FindFriendAdapter(getActivity(), mode);
					adapter.setRankItems(model.result);
					listView.setAdapter(adapter);

					if (model.result.size() != 0) {
						page++;
					}
				}
			} else {
				adapter.appendRankItems(model.result);
				adapter.notifyDataSetChanged();
				if (model.result.size() != 0) {
					page++;
				}
			}
			// After each rank reply, the adapter's count is stored in the static count and sent to
			// LearnCircleDynamicFragment.
			if (adapter != null) {
				count = adapter.getCount();
				LearnCircleDynamicFragment.updateFriendCount(count);
			}
		} else if (data instanceof WhoAddAmountModel) {

			WhoAddAmountModel model = (WhoAddAmountModel) data;
			// Counts arrive as strings. Exactly "0" hides the top bar; any other value, e.g. "5",
			// is formatted into who_add_amount and rendered with Html.fromHtml.
			if ("0".equals(model.result.count)) {
				setTopBarVisible(true);
			} else {
				setTopBarVisible(false);
				amountText = getString(R.string.who_add_amount, String.valueOf(model.result.count));
				topText.setText(Html.fromHtml(amountText));
			}
		} else if (data instanceof JudegRelationModel) {
			// 关系判断结果在这里不处理
		} else if (data instanceof SupportDetailV2) {
			// Each detail reply opens a new dialog that can be dismissed by touching outside and
			// reports user actions back through SupportActionListener.
			supportDetail = (SupportDetailV2) data;
			supportDialog = new com.calsazo.education.widget.SupportDialog(getActivity(), supportDetail);
			supportDialog.setCanceledOnTouchOutside(true);
			supportDialog.setSupportActionListener(this);
			supportDialog.show();
		} else if (data instanceof SupportMeAmountModel) {
			SupportMeAmountModel model = (SupportMeAmountModel) data;
			if ("0".equals(model.result.count)) {
				setTopBarVisible(true);
			} else {
				setTopBarVisible(false);
				amountText = getString(R.string.support_me_amount, String.valueOf(model.result.count));
				topText.setText(Html.fromHtml(amountText));
			}
		} else if (data instanceof NearbyFriendAmountModel) {
			NearbyFriendAmountModel model = (NearbyFriendAmountModel) data;
			// Same rule as the other counts, but the text goes into the nearby header.
			if ("0".equals(model.result.count)) {
				setTopBarVisible(true);
			} else {
				setTopBarVisible(false);
				amountText = getString(R.string.nearby_friend_amount, String.valueOf(model.result.count));
				nearbyCountText.setText(Html.fromHtml(amountText));
			}
		}
	}

	@Override
	public final void onFailure(Object data) {
		// Any failure ends the refresh and shows the error state of the current mode.
		listView.onRefreshComplete();
		listHelper.setState(1, mode);
	}

	@Override
	public final void onHint(String message) {

	}

	@Override
	public final void onSuccess() {

	}

	@Override
	public final void onWarn(String message) {

	}

	private RelativeLayout studentTopLayout;
	private RelativeLayout nearbyTopLayout;
	private TextView nearbyCountText;

	/**
	 * Only studentTopLayout registers this listener in this fragment, so a click here opens
	 * FindFriendActivity.
	 */
	@Override
	public void onClick(View v) {
		FindFriendActivity.start(getActivity());
	}

}
