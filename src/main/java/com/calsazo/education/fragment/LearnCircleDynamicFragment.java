/*
 * Shows a pull-to-refresh feed of dynamic items whose source is chosen by fragmentType, which the
 * host must set before the view is built: 1 loads teachers, 2 loads the feed plus a friend count,
 * 3 first resolves a grade, subject and knowledge point and then loads by that point, 4 loads the
 * rank item's user and 5 the signed-in user. Every request except the teacher request reports back
 * to this fragment's onSuccess or onFailure, and onSuccess dispatches on the result's model class.
 * A DynamicMode either replaces the adapter or, when firstPage is false, is appended to it. An
 * empty first page shows a per-type empty view. The grade picker and knowledge bar used by type 3
 * keep the current choice both in fields and in UserSession, and EventBus events reload the feed
 * after a knowledge change or a publish.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.data.pref.UserInfoStore;
import com.calsazo.education.DynamicTeacherDetailActivity;
import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.MyFriendListActivity;
import com.calsazo.education.MyTeacherActivity;
import com.calsazo.education.NearbyPeopleActivity;
import com.calsazo.education.RecommendTeacherActivity;
import com.calsazo.education.R;
import com.calsazo.education.SelectKnowledgePointActivity;
import com.calsazo.education.adapter.DynamicListAdapter;
import com.calsazo.education.event.KnowledgeChangedEvent;
import com.calsazo.education.event.PublishDynamicEvent;
import com.calsazo.education.model.AllFriendsCountModel;
import com.calsazo.education.model.DefaultKnowledgeMode;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.model.GradeIdMode;
import com.calsazo.education.model.GradeMode;
import com.calsazo.education.model.RankListItem;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.DynamicRequest;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.FriendEmptyHelper;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.Logger;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.util.TeacherEmptyHelper;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LearnCircleDynamicFragment extends FrameFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {

	/**
	 * Selects what this fragment loads and how results are shown; it is read in createContentView,
	 * initData, loadDynamics, onSuccess and onClick, so setFragmentType must run before the view
	 * is created.
	 */
	int fragmentType;
	private RelativeLayout netErrorLayout;
	ScrollView knowledgeScroll;
	/**
	 * Static, so an empty result in one instance is seen by every instance; it is set true on any
	 * empty first page and false on a non-empty one or in reloadData.
	 */
	static boolean hasNoDataFlag = false;
	PullToRefreshListView listView;
	private LinearLayout knowledgePointLayout;
	private LinearLayout subjectAndKnowledgeLayout;
	private TextView gradeText;
	private TextView subjectText;
	private TextView knowledgePointText;
	private LinearLayout selectGradeLayout;

	private RankListItem rankItem;
	String searchKeyword = "";
	String selectedUserId;
	/**
	 * True means the next DynamicMode replaces the list; false means its items are appended to the
	 * adapter's list. A publish event sets it back to true.
	 */
	boolean firstPage = true;
	DynamicListAdapter adapter;

	private View rootView;
	private DynamicRequest dataLoader;
	TextView topFollowText;
	private ImageView loadingIcon;
	private TextView noFriendHint;
	RelativeLayout loadingPage;
	private Button followTeacherButton;
	private Button followStudentButton;
	private Button followNearbyButton;
	RelativeLayout topLayout;
	Context context;
	private TextView topText;
	private View horizontalLine;
	private FriendEmptyHelper<PullToRefreshListView> friendListHelper;
	private String friendsCount;
	private String subjectName;
	/**
	 * Knowledge point sent with every feed request; it stays 0 until type 3 fills it from
	 * UserSession or from a DefaultKnowledgeMode result.
	 */
	int knowledgeId;
	private String knowledgeName;
	private String gradeName;
	private int gradeId;
	private int subjectId;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.learn_circle_dynamic_fragment,
				null);
		// Registered here and unregistered in onDestroy, so the two onEventMainThread handlers
		// receive events only between those calls.
		EventBus.getDefault().register(this);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.learn_circle_dynamic_list);
		topText = (TextView) rootView.findViewById(R.id.top_text);
		horizontalLine = rootView.findViewById(R.id.horizontal_line);
		listView.setOnItemClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new DynamicRefreshListener(this));
		loadingPage = (RelativeLayout) rootView.findViewById(R.id.loading_page);
		topFollowText = (TextView) rootView.findViewById(R.id.top_follow_text);
		topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
		topLayout.setOnClickListener(this);
		netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.net_error_message_new);
		noFriendHint = (TextView) rootView.findViewById(R.id.no_friend_hint);
		// Type 3 replaces the empty hint with a prompt to try other conditions.
		if(fragmentType == 3) {
		    noFriendHint.setText("没有推荐内容，换个条件看看吧");
		}
		followTeacherButton = (Button) rootView.findViewById(R.id.btn_follow_teacher);
		followStudentButton = (Button) rootView.findViewById(R.id.btn_follow_student);
		followNearbyButton = (Button) rootView.findViewById(R.id.btn_follow_nearby);
		loadingIcon = (ImageView) rootView.findViewById(R.id.iv_loading);
		knowledgeScroll = (ScrollView) rootView.findViewById(R.id.show_knowledge);
		knowledgePointLayout = (LinearLayout) rootView.findViewById(R.id.show_knowledge_point);
		subjectAndKnowledgeLayout = (LinearLayout) rootView.findViewById(R.id.subject_and_knowledge);
		subjectAndKnowledgeLayout.setOnClickListener(this);
		gradeText = (TextView) rootView.findViewById(R.id.grade);
		gradeText.setOnClickListener(this);
		subjectText = (TextView) rootView.findViewById(R.id.subject);
		knowledgePointText = (TextView) rootView.findViewById(R.id.knowledge_point);
		selectGradeLayout = (LinearLayout) rootView.findViewById(R.id.select_grade);
		// gradeButtons and gradeButtonIds share indexes with gradeValues, so button i selects
		// gradeValues[i]; the field initializers have filled both arrays before this runs.
		for (int i = 0; i < gradeButtons.length; i++) {
			gradeButtons[i] = (Button) rootView.findViewById(gradeButtonIds[i]);
			gradeButtons[i].setOnClickListener(this);
		}
		followTeacherButton.setOnClickListener(this);
		followStudentButton.setOnClickListener(this);
		followNearbyButton.setOnClickListener(this);
		((AnimationDrawable) loadingIcon.getDrawable()).start();
		return rootView;
	}

	/**
	 * Only type 3 reacts: it rereads the subject and knowledge point from UserSession, shows them,
	 * and reloads the feed with the new knowledgeId; the grade is not reread.
	 */
	public void onEventMainThread(KnowledgeChangedEvent event) {
		switch (fragmentType) {
			case 3:
				loadingPage.setVisibility(View.VISIBLE);
				subjectName = UserSession.getSubjectName(context);
				subjectId = UserSession.getSubjectId(context);
				knowledgeName = UserSession.getKnowledgePointName(context);
				knowledgeId = UserSession.getKnowledgePointId(context);
				subjectText.setText(subjectName);
				knowledgePointText.setText(knowledgeName);
				loadDynamics(fragmentType, "10", searchKeyword,
						selectedUserId, knowledgeId);
				break;

			default:
				break;
		}
	}

	public final void setFragmentType(int fragmentType) {
		this.fragmentType = fragmentType;
	}

	public final void setRankItem(RankListItem rankItem) {
		this.rankItem = rankItem;
	}

	/**
	 * Builds a fresh DynamicRequest on each call, replacing dataLoader. The request and the
	 * user-id switch use the fragmentType field, while the type argument only goes to
	 * requestDynamics; id is passed through unchanged except for types 4 and 5.
	 */
	final void loadDynamics(int type, String code, String searchKeyword, String id, int knowledge) {
		dataLoader = new DynamicRequest(getActivity(), fragmentType);
		dataLoader.setCallback(this);
		String userId = id;
		switch (fragmentType) {
			case 4:
				dataLoader.setRankItem(rankItem);
				// Type 4 needs setRankItem to have been called first, because a null rankItem
				// throws NullPointerException here.
				userId = rankItem.user_id;
				break;
			case 5:
				// 我的动态: the signed-in user's
				userId = UserSession.getUserId(getActivity());
				break;
			default:
				break;
		}
		dataLoader.requestDynamics(type, code, searchKeyword, userId, knowledge);
	}

	public static int pendingGrade = 0;
	public static void setPendingGrade(int n) { pendingGrade = n; }

	/**
	 * Read only when a type 1 feed comes back empty: 0 or less shows the teacher empty view in
	 * mode 2, and a larger value shows mode 1.
	 */
	public static int gradeFlag = 0;
	public static void setGradeFlag(int n) { gradeFlag = n; }
	/** the friend count the friends list last counted */
	public static int updatedFriendCount = 0;
	public static void updateFriendCount(int n) { updatedFriendCount = n; }

	final void loadFriends() {
		// Reports to onSuccess with this fragment as the callback; the AllFriendsCountModel branch
		// there changes the top bar for type 2 only.
		dataLoader = new DynamicRequest(getActivity(), fragmentType);
		dataLoader.setCallback(this);
		dataLoader.requestFriendsCount();
	}

	final void loadTeachers() {
		// This request is always built with type 3, whatever fragmentType is. It reports to a
		// TeacherListCallback instead of this fragment, so its results bypass this fragment's
		// onSuccess.
		dataLoader = new DynamicRequest(getActivity(), 3);
		dataLoader.setCallback(new TeacherListCallback(this));
		dataLoader.requestTeachers();
	}

	@Override
	protected final void initData() {
		switch (fragmentType) {
			case 1:
				loadTeachers();
				break;
			case 2:
				// Type 2 starts two independent requests; their results can arrive in either order
				// and go to different branches of onSuccess.
				loadDynamics(fragmentType, "10", searchKeyword, selectedUserId, knowledgeId);
				loadFriends();
				break;
			case 3:
				knowledgeScroll.setVisibility(View.VISIBLE);
				// No stored grade (an empty name or id -1): show only the grade picker and stop
				// here; selectGrade continues once the user picks a grade.
				if (android.text.TextUtils.isEmpty(UserSession.getUserInfo(context).getEdu_grade())
						|| UserSession.getUserInfo(context).getEdu_grade_id() == -1) {
					loadingPage.setVisibility(View.GONE);
					netErrorLayout.setVisibility(View.GONE);
					knowledgePointLayout.setVisibility(View.GONE);
					selectGradeLayout.setVisibility(View.VISIBLE);
					return;
				}
				netErrorLayout.setVisibility(View.GONE);
				knowledgePointLayout.setVisibility(View.VISIBLE);
				selectGradeLayout.setVisibility(View.GONE);
				// With no saved knowledge point, ask for the grade id; onSuccess then runs the
				// GradeIdMode branch, requestGradeInfo and the DefaultKnowledgeMode branch before
				// the feed loads. Otherwise restore the saved grade, subject and point and load
				// the feed at once.
				if (android.text.TextUtils.isEmpty(UserSession.getKnowledgePointName(context))) {
					GradeSubjectRequest mRequest = new GradeSubjectRequest(
							context);
					mRequest.setCallback(this);
					mRequest.requestGradeId();

				} else {
					gradeText.setText(UserSession.getGradeName(context));
					subjectText.setText(UserSession.getSubjectName(context));
					knowledgePointText.setText(UserSession.getKnowledgePointName(context));
					gradeName = UserSession.getGradeName(context);
					gradeId = UserSession.getGradeId(context);
					subjectName = UserSession.getSubjectName(context);
					subjectId = UserSession.getSubjectId(context);
					knowledgeName = UserSession.getKnowledgePointName(context);
					knowledgeId = UserSession.getKnowledgePointId(context);
					loadDynamics(fragmentType, "10", searchKeyword, selectedUserId, knowledgeId);
				}
				break;
			case 4:
				loadDynamics(fragmentType, "10", searchKeyword, selectedUserId, knowledgeId);
				break;
			case 5:
				loadDynamics(fragmentType, "10", searchKeyword, selectedUserId, knowledgeId);
				break;
		}
	}

	@Override
	public final void reloadData() {
		// Only clears the shared no-data flag; no request is sent.
		hasNoDataFlag = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.adapter == null)
			return;
		// position is one higher than the item index because the pull-to-refresh list puts a
		// header row before the adapter's items, so position 1 is item 0.
		DynamicItem item = (DynamicItem) this.adapter.getItems()
				.get(position - 1);
		if (item == null) {
			return;
		}

		// A missing type stays 0, and non-numeric text throws NumberFormatException. Only type 2
		// opens a detail screen, keyed by the post id.
		int type = 0;
		String str = item.getDynamicItemCommon().getType();
		if (!StringUtil.isEmpty(str))
			type = Integer.parseInt(str);

		if (2 == type)
			DynamicTeacherDetailActivity.start(
					getActivity(),
					item.getDynamicData().getDynamicPost().id);
	}

	@Override
	public final void onSuccess(Object object) {

		if (object instanceof DynamicMode) {

			// Any feed result ends the refresh spinner and hides the loading page before the list
			// is updated.
			listView.onRefreshComplete();
			loadingPage.setVisibility(View.GONE);
			DynamicMode dmode = (DynamicMode) object;
			if (!firstPage) {
				if (adapter != null) {
					ArrayList<DynamicItem> lst = adapter.getItems();
					// A later page is appended in place to the adapter's own list; if there is no
					// adapter yet, the page is dropped.
					lst.addAll(dmode.getDynamicList());
					adapter.setItems(lst);
					adapter.notifyDataSetChanged();
				}
			} else {
				// On an empty first page, old items are cleared and the empty view for this type
				// is shown; types 4 and 5 share the final branch.
				if (dmode.getDynamicList().size() == 0) {
					if (adapter != null) {
						if (adapter.getItems() != null) {
							adapter.getItems().clear();
							adapter.notifyDataSetChanged();
						}
					}
					if (fragmentType == 1) {
						hasNoDataFlag = true;
						if (gradeFlag <= 0) {
							if (teacherListHelper == null)
								teacherListHelper = new TeacherEmptyHelper<PullToRefreshListView>(
										listView, context, ListStateHelper.TYPE_TEACHER);
							teacherListHelper.show(2);
						} else {
							if (teacherListHelper == null)
								teacherListHelper = new TeacherEmptyHelper<PullToRefreshListView>(
										listView, context, ListStateHelper.TYPE_TEACHER);
							teacherListHelper.show(1);
						}
					} else if (fragmentType == 2) {
						hasNoDataFlag = true;
						if (friendListHelper == null)
							friendListHelper = new FriendEmptyHelper<PullToRefreshListView>(
									listView, context);
						friendListHelper.show(1, 3);
					} else if (fragmentType == 3) {
						hasNoDataFlag = true;
						if (netErrorLayout != null) {
							noFriendHint.setText("没有推荐内容，换个条件看看吧");
							netErrorLayout.setVisibility(View.VISIBLE);
						}
					} else {
						hasNoDataFlag = true;
						if (netErrorLayout != null) {
							noFriendHint.setText("暂时没有内容");
							netErrorLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					hasNoDataFlag = false;
					if (netErrorLayout != null)
						netErrorLayout.setVisibility(View.GONE);
					if (adapter != null) {
						adapter = null;
					}
					// A non-empty first page always gets a new adapter, so earlier pages are
					// discarded.
					adapter = new DynamicListAdapter(getActivity());
					adapter.setItems(dmode.getDynamicList());
					listView.setAdapter(adapter);
				}
			}
		} else if (object instanceof GradeMode) {
			GradeMode gradeMode = (GradeMode) object;
			// Stores the returned grade in the saved user info, so the grade checks in initData
			// and selectGrade later find it; a null grade leaves the info unchanged.
			if (gradeMode.result.edu_grade != null) {
				UserInfo userInfo = UserSession.getUserInfo(context);
				userInfo.setEdu_grade(gradeMode.result.edu_grade);
				userInfo.setEdu_grade_id(gradeMode.result.edu_grade_id);
				UserInfoStore.saveUserInfo(context, userInfo);
			}
		} else if (object instanceof GradeIdMode) {
			GradeIdMode gradeIdMode = (GradeIdMode) object;
			gradeId = gradeIdMode.result.edu_grade_id;

			// The name comes from the local switch in gradeName: for example, id 8 gives 初二, and
			// an id outside 1 to 12 gives an empty name.
			gradeName = gradeName(gradeId);
			requestGradeInfo(gradeIdMode.result.edu_grade_id);
		} else if (object instanceof DefaultKnowledgeMode) {
			// Shows and keeps the default subject and point for the chosen grade and saves all six
			// values to UserSession, so initData can restore them next time; then it loads the
			// feed.
			DefaultKnowledgeMode knowledgeMode = (DefaultKnowledgeMode) object;
			gradeText.setText(gradeName);
			subjectText.setText(knowledgeMode.result.subjectName);
			knowledgePointText.setText(knowledgeMode.result.knowledgeName);
			subjectName = knowledgeMode.result.subjectName;
			subjectId = knowledgeMode.result.subject;
			knowledgeName = knowledgeMode.result.knowledgeName;
			knowledgeId = knowledgeMode.result.knowledge;
			UserSession.saveGradeName(context, gradeName);
			UserSession.saveGradeId(context, gradeId);
			UserSession.saveSubjectName(context, knowledgeMode.result.subjectName);
			UserSession.saveSubjectId(context, knowledgeMode.result.subject);
			UserSession.saveKnowledgePointName(context, knowledgeMode.result.knowledgeName);
			UserSession.saveKnowledgePointId(context, knowledgeMode.result.knowledge);
			loadDynamics(fragmentType, "10", searchKeyword, selectedUserId, knowledgeId);
		} else if (object instanceof AllFriendsCountModel) {
			// friends_count arrives as a string, and Integer.valueOf throws on null or non-numeric
			// text. For type 2, "0" hides the top bar, while "3" shows it with the add-friend text
			// formatted with 3.
			friendsCount = ((AllFriendsCountModel) object).result.friends_count;
			String count = friendsCount;
			switch (fragmentType) {
				case 1:
					break;
				case 2:
					Logger.e("zt", "Integer.valueOf(friendCount):---"+Integer.valueOf(count));
					if (Integer.valueOf(count) <= 0) {
						if (topLayout != null)
							topLayout.setVisibility(View.GONE);
						break;
					}
					if (topLayout != null)
						topLayout.setVisibility(View.VISIBLE);
					topFollowText.setText(getString(R.string.dynamic_add_friend_amount, count));
					break;
				case 3:
				case 4:
				case 5:
					break;
			}
		}
	}

	@Override
	public final void onFailure(Object object) {
		// Any failure reported here shows the network-error hint and ends any refresh in progress.
		loadingPage.setVisibility(View.GONE);
		noFriendHint.setText("网络不给力，请稍候重试");
		if (netErrorLayout != null)
			netErrorLayout.setVisibility(View.VISIBLE);

		listView.onRefreshComplete();
	}

	TeacherEmptyHelper<PullToRefreshListView> teacherListHelper;

	/** a dynamic was published (or the publish screen closed): the feed shows the newest again */
	public void onEventMainThread(PublishDynamicEvent event) {
		// Resets paging and the search keyword, so the reload replaces the list with the first
		// page.
		firstPage = true;
		searchKeyword = "";
		loadDynamics(fragmentType, "10", searchKeyword, selectedUserId, knowledgeId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		adapter = null;
		// These views are nulled after destroy, and onSuccess null-checks topLayout and
		// netErrorLayout for results that arrive later.
		topLayout = null;
		netErrorLayout = null;
	}

	/**
	 * Grade ids from senior three (12) down to junior one (1), in the same order as
	 * gradeButtonIds.
	 */
	private int[] gradeValues = { 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 };
	private int[] gradeButtonIds = { R.id.senior_three, R.id.senior_two,
			R.id.senior_one, R.id.middle_three, R.id.middle_two,
			R.id.middle_one, R.id.junior_six, R.id.junior_five,
			R.id.junior_four, R.id.junior_three, R.id.junior_two,
			R.id.junior_one };
	private Button[] gradeButtons = new Button[gradeValues.length];

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens the grade picker in place of the list and highlights the current gradeId.
			case R.id.grade:
				loadingPage.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.GONE);
				knowledgeScroll.setVisibility(View.VISIBLE);
				knowledgePointLayout.setVisibility(View.GONE);
				selectGradeLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				highlightGrade(gradeId);
				break;
			case R.id.top_layout:
				// 跳转至我的老师或我的朋友
				switch (fragmentType) {
					case 1:
						// 我的老师
						MyTeacherActivity.start(getActivity());
						break;
					case 2:
						// 我的朋友
						MyFriendListActivity.start(getActivity(), friendsCount);
						break;
					case 3:
					case 4:
					case 5:
						break;
				}
				break;
			case R.id.btn_follow_teacher:
				RecommendTeacherActivity.start(getActivity());
				break;
			case R.id.btn_follow_student:
				FindFriendActivity.start(getActivity());
				break;
			case R.id.btn_follow_nearby:
				// If location is enabled, the nearby screen opens; otherwise a toast shows either
				// the no-network message or a location tip.
				if (UserSession.isLocationEnabled(getActivity())) {
					Intent i = new Intent(getActivity(), NearbyPeopleActivity.class);
					startActivity(i);
				} else {
					if (!NetworkUtil.isNetworkAvailable(getActivity())) {
						ToastUtil.show((Context) getActivity(), "没有网络了，检查一下吧！");
					} else {
						ToastUtil.showLocationTip(getActivity());
					}
				}
				break;
			case R.id.subject_and_knowledge:
				Logger.e("zt", "subject_and_knowledge");
				SelectKnowledgePointActivity.start(context);
				break;
			// Each grade button passes its gradeValues entry; for example, middle_three passes 9.
			case R.id.senior_three:
				selectGrade(gradeValues[0]);
				break;
			case R.id.senior_two:
				selectGrade(gradeValues[1]);
				break;
			case R.id.senior_one:
				selectGrade(gradeValues[2]);
				break;
			case R.id.middle_three:
				selectGrade(gradeValues[3]);
				break;
			case R.id.middle_two:
				selectGrade(gradeValues[4]);
				break;
			case R.id.middle_one:
				selectGrade(gradeValues[5]);
				break;
			case R.id.junior_six:
				selectGrade(gradeValues[6]);
				break;
			case R.id.junior_five:
				selectGrade(gradeValues[7]);
				break;
			case R.id.junior_four:
				selectGrade(gradeValues[8]);
				break;
			case R.id.junior_three:
				selectGrade(gradeValues[9]);
				break;
			case R.id.junior_two:
				selectGrade(gradeValues[10]);
				break;
			case R.id.junior_one:
				selectGrade(gradeValues[11]);
				break;
		}
	}

	/**
	 * Gives the yellow background to the button whose value equals grade and the normal background
	 * to the rest; for example, 9 highlights index 3, and 0 or -1 highlights none.
	 */
	private void highlightGrade(int grade) {
		for (int i = 0; i < gradeValues.length; i++) {
			if (grade == gradeValues[i]) {
				gradeButtons[i].setBackgroundResource(R.drawable.btn_grade_yelow);
			} else {
				gradeButtons[i].setBackgroundResource(R.drawable.btn_grade);
			}
		}
	}

	/**
	 * Closes the picker, shows the loading page, and records the chosen id and its name.
	 */
	private void selectGrade(int grade) {
		listView.setVisibility(View.VISIBLE);
		netErrorLayout.setVisibility(View.GONE);
		loadingPage.setVisibility(View.VISIBLE);
		knowledgePointLayout.setVisibility(View.VISIBLE);
		selectGradeLayout.setVisibility(View.GONE);
		gradeId = grade;
		gradeName = gradeName(gradeId);

		// the user has no grade yet: store the selected one
		if (android.text.TextUtils.isEmpty(UserSession.getUserInfo(context).getEdu_grade())
				|| UserSession.getUserInfo(context).getEdu_grade_id() == -1) {
			GradeSubjectRequest gradeSubjectRequest = new GradeSubjectRequest(
					context);
			gradeSubjectRequest.setCallback(this);
			gradeSubjectRequest.requestGrade(grade);
		}
		// Sent for every choice, even when the user already had a grade.
		requestGradeInfo(grade);
	}

	private void requestGradeInfo(int grade) {
		GradeSubjectRequest gradeSubjectRequest;

		gradeSubjectRequest = new GradeSubjectRequest(context);
		gradeSubjectRequest.setCallback(this);
		// The second argument is always 0 from here.
		gradeSubjectRequest.requestKnowledgePoints(grade, 0);
	}

	/**
	 * Maps grade ids 1 to 12 to display names: 1 to 6 are primary years, 7 to 9 junior middle
	 * years and 10 to 12 senior years; any other id returns an empty string.
	 */
	private static String gradeName(int grade) {
		String result = "";
		switch (grade) {
			case 1:
				result = "一年级";
				break;
			case 2:
				result = "二年级";
				break;
			case 3:
				result = "三年级";
				break;
			case 4:
				result = "四年级";
				break;
			case 5:
				result = "五年级";
				break;
			case 6:
				result = "六年级";
				break;
			case 7:
				result = "初一";
				break;
			case 8:
				result = "初二";
				break;
			case 9:
				result = "初三";
				break;
			case 10:
				result = "高一";
				break;
			case 11:
				result = "高二";
				break;
			case 12:
				result = "高三";
				break;
		}
		return result;
	}
}
