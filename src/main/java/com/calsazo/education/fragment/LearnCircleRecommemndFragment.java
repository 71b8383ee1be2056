/*
 * Shows a pull-to-refresh list of recommended specials filtered by a grade, a subject and a
 * knowledge point, with a grade picker and follow buttons around it. initData decides whether the
 * user must pick a grade first. Otherwise it uses the selection stored in UserSession, or fetches
 * a default one through a chain of GradeSubjectRequest replies. Every network reply lands in
 * onSuccess or onFailure; onSuccess dispatches on the reply's class and routes list replies by the
 * pageNumber field. A page-1 reply rebuilds the adapter and at once requests page 2, whose items
 * are joined after a blank item, and later pages are appended. EventBus handlers, registered in
 * createContentView and unregistered in onDestroy, reload the list after a knowledge change or
 * patch single rows.
 */
package com.calsazo.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
import com.calsazo.education.FindFriendActivity;
import com.calsazo.education.JsBridgeActivity;
import com.calsazo.education.MyFriendListActivity;
import com.calsazo.education.MyTeacherActivity;
import com.calsazo.education.NearbyPeopleActivity;
import com.calsazo.education.RecommendTeacherActivity;
import com.calsazo.education.R;
import com.calsazo.education.SelectKnowledgePointActivity;
import com.calsazo.education.adapter.RecommendSpecialAdapter;
import com.calsazo.education.event.KnowledgeChangedEvent;
import com.calsazo.education.event.RefreshEvent;
import com.calsazo.education.event.SpecialListRefreshEvent;
import com.calsazo.education.model.AllFriendsCountModel;
import com.calsazo.education.model.DefaultGradeAndSubjectMode;
import com.calsazo.education.model.GradeIdMode;
import com.calsazo.education.model.GradeMode;
import com.calsazo.education.model.RecommendSpecialItem;
import com.calsazo.education.model.RecommendSpecialListMode;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.DynamicRequest;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.Logger;
import com.calsazo.network.NetworkUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 动态推荐内容页
 */
public class LearnCircleRecommemndFragment extends FrameFragment
		implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResultCallback {

	/**
	 * Public and static, so each value is shared by every instance of this fragment and can be
	 * read from other classes.
	 */
	public static int sTabIndex = 0;
	public static int sFollowTab = 0;
	/**
	 * Static like the two tab indexes; reloadData only clears it.
	 */
	private static boolean refreshPending = false;

	@Override
	public final void reloadData() {
		refreshPending = false;
	}

	/**
	 * Set from getActivity in createContentView; every UserSession read and write here goes
	 * through it.
	 */
	private Context context;
	/**
	 * 列表类型（1 老师，2 好友，3 推荐）
	 */
	private int listType;

	/**
	 * Call this before the view is created: createContentView reads listType for the empty hint,
	 * and each requestRecommend passes it to the DynamicRequest.
	 */
	public final void setListType(int listType) {
		this.listType = listType;
	}
	private String friendCount;
	/**
	 * Holds the newest DynamicRequest; requestRecommend compares each reply's request against it
	 * to drop stale replies.
	 */
	private DynamicRequest request;
	private String searchText = "";

	private boolean firstLoad = true;
	/**
	 * True only while the user drags the list, as set by onScrollStateChanged.
	 */
	private boolean scrolling;
	/**
	 * Index of the first visible row, updated on every scroll callback.
	 */
	private int firstVisibleItem;
	private RelativeLayout loadingPage;

	private PullToRefreshListView recommendList;




	/**
	 * 推荐分两批加载，用两个数组拼装
	 */
	// 第一页的数据
	private ArrayList<RecommendSpecialItem> themes;
	// 第二次拉出来的数据作为附加的拼装的参数数组
	private ArrayList<RecommendSpecialItem> allThemes;
	/**
	 * Rebuilt on every page-1 reply. It is null before the first list reply and after onDestroy,
	 * which is why both refresh handlers check it.
	 */
	private RecommendSpecialAdapter adapter;
	/**
	 * Page whose reply is expected next, and onSuccess picks its branch by it. It is set to 1
	 * before each fresh load, is 2 while the second batch is pending, and is 3 or more after that.
	 */
	int pageNumber;
	private Activity activity;


	private View rootView;


	/**
	 * 关注老师、同学、附近的人的按钮
	 */
	private Button followTeacherButton;
	private Button followStudentButton;
	private Button followNearbyButton;



	private TextView topFollowText;
	/**
	 * Header above the list; tapping it opens the teacher list for type 1 or the friend list for
	 * type 2.
	 */
	private RelativeLayout topLayout;
	private RelativeLayout friendTeacherEmpty;
	/**
	 * Shared by the network-error and no-content states; onFailure and the page-2 branch set
	 * noFriendHint's text before showing it.
	 */
	private RelativeLayout netErrorMessage;
	private TextView noFriendHint;
	private TextView topText;
	private View horizontalLine;

	/**
	 * 当前选择的学科、年级、知识点
	 */
	private String subjectName;
	/**
	 * 0 means all subjects, as loadByGrade sets it.
	 */
	int subjectId;
	private String gradeName;
	/**
	 * A code from gradeCodes: 1 to 12 for single grades, 21 to 23 for whole school stages. It
	 * stays 0 until a selection is loaded.
	 */
	int gradeId;
	private String knowledgePointName;
	/**
	 * -1 means no knowledge point is chosen.
	 */
	int knowledgePointId;

	/**
	 * 加载时，显示的图标
	 */
	private ImageView loadingIcon;

	/**
	 * 当用户选择了知识点后，显示的控件
	 */
	private ScrollView knowledgeScroll;
	private LinearLayout knowledgePointLayout;
	private LinearLayout subjectAndKnowledgeLayout;
	private TextView gradeText;
	private TextView subjectText;
	private TextView knowledgePointText;

	/**
	 * 年级无效时，需要用户选择学段的布局和按钮
	 */
	private LinearLayout selectGradeLayout;
	/**
	 * Filled in createContentView, so gradeButtons[i] is the view for gradeButtonIds[i].
	 */
	private Button gradeButtons[] = new Button[15];
	/**
	 * Index-aligned with gradeCodes: button i selects code gradeCodes[i]. For example, index 4 is
	 * middle_two with code 8.
	 */
	private int[] gradeButtonIds = new int[]{
			R.id.senior_three, R.id.senior_two, R.id.senior_one,        //高中年级
			R.id.middle_three, R.id.middle_two, R.id.middle_one,        //初中年级
			R.id.junior_six, R.id.junior_five, R.id.junior_four, R.id.junior_three, R.id.junior_two, R.id.junior_one,    //小学年级
			R.id.high_school, R.id.middle_school, R.id.primary_school,   //高中  初中  小学
	};
	//各年级的gradeId，以及高中、初中、小学(23，22，21)
	private int[] gradeCodes = new int[]{
			12, 11, 10, //高中年级
			9, 8, 7, //初中年级
			6, 5, 4, 3, 2, 1, //小学年级
			23, 22, 21,  //高中、初中、小学
	};

	/**
	 * Open state of each grade group; toggleGroup flips only the flag of the group it is given.
	 */
	private boolean highExpanded = false;
	private boolean middleExpanded = false;
	private boolean primaryExpanded = false;


	private RelativeLayout openHighLayout;
	private RelativeLayout openMiddleLayout;
	private RelativeLayout openPrimaryLayout;
	private LinearLayout highGroup;
	private LinearLayout middleGroup;
	private LinearLayout primaryGroup;
	private ImageView highArrow;
	private ImageView middleArrow;
	private ImageView primaryArrow;

	/**
	 * Binds every view and listener and registers with EventBus here, so the onEventMainThread
	 * handlers run from view creation until onDestroy.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		context = getActivity();
		// Inflated with a null root, so the layout's root element gets no layout parameters from a
		// parent here.
		rootView = inflater.inflate(R.layout.learn_circle_dynamic_fragment, null);


		EventBus.getDefault().register(this);

		recommendList = (PullToRefreshListView) rootView.findViewById(R.id.learn_circle_dynamic_list);
		topText = (TextView) rootView.findViewById(R.id.top_text);
		horizontalLine = rootView.findViewById(R.id.horizontal_line);
		recommendList.setOnItemClickListener((AdapterView.OnItemClickListener) this);

		// BOTH lets the list be pulled from the top and from the bottom, and both gestures are
		// reported to RecommendRefreshListener.
		recommendList.setMode(PullToRefreshBase.Mode.BOTH);
		recommendList.setOnRefreshListener(new RecommendRefreshListener(this));

		activity = getActivity();
		recommendList.setOnScrollListener((AbsListView.OnScrollListener) this);
		loadingPage = (RelativeLayout) rootView.findViewById(R.id.loading_page);

		// 我的好友列表的头
		topFollowText = (TextView) rootView.findViewById(R.id.top_follow_text);
		topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
		topLayout.setOnClickListener(this);

		friendTeacherEmpty = (RelativeLayout) rootView.findViewById(R.id.friend_teacher_empty_message);
		netErrorMessage = (RelativeLayout) rootView.findViewById(R.id.net_error_message_new);
		noFriendHint = (TextView) rootView.findViewById(R.id.no_friend_hint);
		//只有“推荐”要以文字的形式显示
		if (listType == 3) {
			// Only type 3, the recommend list, sets this text up front; other types keep the
			// layout's own hint.
			noFriendHint.setText("没有推荐内容，换个条件看看吧");
		}

		//三个关注按钮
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
		// Fifteen matches the length of both gradeButtons and gradeButtonIds.
		for (int i = 0; i < 15; i++) {
			gradeButtons[i] = (Button) rootView.findViewById(gradeButtonIds[i]);
			gradeButtons[i].setOnClickListener(this);
		}
		openHighLayout = (RelativeLayout) rootView.findViewById(R.id.open_high);
		openHighLayout.setOnClickListener(this);
		highArrow = (ImageView) rootView.findViewById(R.id.high_arrow);
		openMiddleLayout = (RelativeLayout) rootView.findViewById(R.id.open_middle);
		openMiddleLayout.setOnClickListener(this);
		middleArrow = (ImageView) rootView.findViewById(R.id.middle_arrow);
		openPrimaryLayout = (RelativeLayout) rootView.findViewById(R.id.open_primary);
		openPrimaryLayout.setOnClickListener(this);
		primaryArrow = (ImageView) rootView.findViewById(R.id.primary_arrow);
		highGroup = (LinearLayout) rootView.findViewById(R.id.high_group);
		middleGroup = (LinearLayout) rootView.findViewById(R.id.middle_group);
		primaryGroup = (LinearLayout) rootView.findViewById(R.id.primary_group);

		followTeacherButton.setOnClickListener(this);
		followStudentButton.setOnClickListener(this);
		followNearbyButton.setOnClickListener(this);

		((AnimationDrawable) loadingIcon.getDrawable()).start();

		return rootView;
	}

	//选择学科知识点后，按存储的选择刷新数据
	public void onEventMainThread(KnowledgeChangedEvent event) {
		// The grade stays as it is; only the subject and knowledge point are reread from
		// UserSession.
		loadingPage.setVisibility(View.VISIBLE);
		subjectName = UserSession.getSubjectName(context);
		subjectId = UserSession.getSubjectId(context);
		knowledgePointName = UserSession.getKnowledgePointName(context);
		knowledgePointId = UserSession.getKnowledgePointId(context);
		subjectText.setText(subjectName);
		//如果知识点名为空（不存在），则隐藏知识点文本
		if (android.text.TextUtils.isEmpty(knowledgePointName)) {
			knowledgePointText.setVisibility(View.GONE);
		} else {
			knowledgePointText.setVisibility(View.VISIBLE);
			knowledgePointText.setText(knowledgePointName);
		}

		// Resetting to 1 routes the reply into the page-1 branch of onSuccess, which rebuilds the
		// list and then fetches page 2.
		pageNumber = 1;
		requestRecommend("" + pageNumber, "10", gradeId, subjectId, knowledgePointId);
	}

	//动态更新后刷新适配器，position为-1时刷新全部
	public void onEventMainThread(RefreshEvent event) {
		if (adapter != null) {
			// A position of -1 redraws every row; any other value updates just that row.
			if (-1 == event.position) {
				adapter.refreshAll();
			} else {
				adapter.updateItem(event.position, event);
			}
		}
	}

	/**
	 * A special opened from this list changed (praise, comment or share). This converts to a
	 * RefreshEvent so that item updates go through the one adapter.updateItem path.
	 */
	public void onEventMainThread(SpecialListRefreshEvent event) {
		if (adapter != null) {
			RefreshEvent refresh = new RefreshEvent();
			refresh.position = event.pos;
			refresh.liked = event.slpid;
			refresh.commentCount = event.commentCount;
			adapter.updateItem(event.pos, refresh);
		}
	}

	/**
	 * Each call replaces the request field, and only the current request's reply is routed to
	 * onDataLoaded or onDataError. The page size is always "10".
	 */
	final void requestRecommend(String page, String count, int gradeId, int subjectId, int knowledgeId) {
		FragmentActivity activity = getActivity();
		final DynamicRequest current = new DynamicRequest(activity, listType);
		// The field is replaced before the request is sent. A reply to an older request then fails
		// the request == current test and is dropped, so a slow reply cannot overwrite a newer
		// load.
		request = current;
		current.setCallback(new ResultCallback() {
			public void onSuccess(Object data) {
				if (request == current) {
					LearnCircleRecommemndFragment.this.onSuccess(data);
				}
			}

			public void onFailure(Object data) {
				if (request == current) {
					LearnCircleRecommemndFragment.this.onFailure(data);
				}
			}
		});
		// Page and count go as strings and the ids as ints, with -1 for no knowledge point.
		current.request(page, count, gradeId, subjectId, knowledgeId);
	}


	//显示整个可视化页的内容。具体的各个子项内容会在接口返回具体内容后加载
	@Override
	protected final void initData() {
		// This is the same grade check as in loadByGrade. A user grade that is empty, has id -1 or
		// 37, or reads 小学 opens the picker instead of loading.
		knowledgeScroll.setVisibility(View.VISIBLE);
		//年级为空、无效（-1 或 37）或为小学时，显示选择学段的布局
		if (android.text.TextUtils.isEmpty(UserSession.getUserInfo(context).getEdu_grade()) ||
				UserSession.getUserInfo(context).getEdu_grade_id() == -1 ||
				UserSession.getUserInfo(context).getEdu_grade_id() == 37 ||
				"小学".equals(UserSession.getUserInfo(context).getEdu_grade())) {
			Logger.e("zt", "select_grade.setVisibility(View.VISIBLE)");
			loadingPage.setVisibility(View.GONE);
			netErrorMessage.setVisibility(View.GONE);
			knowledgePointLayout.setVisibility(View.GONE);
			selectGradeLayout.setVisibility(View.VISIBLE);
		} else {
			Logger.e("zt", "show_knowledge_point.setVisibility(View.VISIBLE)");
			netErrorMessage.setVisibility(View.GONE);

			knowledgePointLayout.setVisibility(View.VISIBLE);
			selectGradeLayout.setVisibility(View.GONE);
			//最后选择的知识点和学科都不为空，则直接显示这个存储的最后值
			if (!android.text.TextUtils.isEmpty(UserSession.getSubjectName(context)) && !android.text.TextUtils.isEmpty(UserSession.getKnowledgePointName(context))) {
				// Both subject and knowledge point are stored, so the whole stored selection is
				// reused, grade included.
				gradeName = UserSession.getGradeName(context);
				gradeId = UserSession.getGradeId(context);
				subjectName = UserSession.getSubjectName(context);
				subjectId = UserSession.getSubjectId(context);
				knowledgePointName = UserSession.getKnowledgePointName(context);
				knowledgePointId = UserSession.getKnowledgePointId(context);

				gradeText.setText(gradeName);
				subjectText.setText(subjectName);
				knowledgePointText.setText(knowledgePointName);
				pageNumber = 1;
				requestRecommend("" + pageNumber, "10", gradeId, subjectId, knowledgePointId);
			} else if (!android.text.TextUtils.isEmpty(UserSession.getSubjectName(context)) && android.text.TextUtils.isEmpty(UserSession.getKnowledgePointName(context))) {
				// A subject is stored but no knowledge point, so that subject is loaded with
				// knowledgePointId -1.
				knowledgePointText.setVisibility(View.GONE);
				gradeName = UserSession.getGradeName(context);
				gradeId = UserSession.getGradeId(context);
				subjectName = UserSession.getSubjectName(context);
				subjectId = UserSession.getSubjectId(context);
				gradeText.setText(gradeName);
				subjectText.setText(subjectName);
				knowledgePointId = -1;

				pageNumber = 1;
				requestRecommend("" + pageNumber, "10", gradeId, subjectId, knowledgePointId);//-1没有知识点
			} else {
				knowledgePointText.setVisibility(View.GONE);
				//没有存储的学科，则先获取年级id，然后再获取默认学科
				GradeSubjectRequest gradeSubjectRequest = new GradeSubjectRequest(context);
				// The reply chain runs through onSuccess: GradeIdMode triggers
				// requestDefaultSubject, and DefaultGradeAndSubjectMode saves the selection and
				// loads page 1.
				gradeSubjectRequest.setCallback(this);
				gradeSubjectRequest.requestGradeId();
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one past adapter indices, hence position - 1. Position themes.size()
		// + 1 maps to index themes.size(), where the blank item placed before the second batch
		// sits, and that row opens nothing.
		if (themes.size() + 1 != position) {
			RecommendSpecialItem item = (RecommendSpecialItem) adapter.getItem(position - 1);
			JsBridgeActivity.start(getActivity(), position - 1, item.special_id, "", item.special_content, item.special_title, item.special_title_url);
		}
	}

	@Override
	public final void onSuccess(Object data) {
		// Dispatches on the reply's class. GradeSubjectRequest replies arrive here directly, while
		// DynamicRequest replies first pass the staleness check in requestRecommend.
		if (data instanceof GradeMode) {
			GradeMode info = (GradeMode) data;

			// This is the reply to requestGrade from loadByGrade. It writes the returned grade
			// into the saved user info that initData and loadByGrade check.
			if (info.result.edu_grade != null) {
				UserInfo userInfo = UserSession.getUserInfo(context);
				userInfo.setEdu_grade(info.result.edu_grade);
				userInfo.setEdu_grade_id(info.result.edu_grade_id);
				UserInfoStore.saveUserInfo(context, userInfo);
			}
		} else if (data instanceof GradeIdMode) {
			GradeIdMode gradeMode = (GradeIdMode) data;

			Logger.e("zt", "映射完的ID:" + gradeMode.result.edu_grade_id);
			//映射完毕，然后立即执行获取默认学科的请求
			int gradeId = gradeMode.result.edu_grade_id;
			GradeSubjectRequest request = new GradeSubjectRequest(context);
			request.setCallback(this);
			request.requestDefaultSubject(gradeId);

		} else if (data instanceof DefaultGradeAndSubjectMode) {
			DefaultGradeAndSubjectMode defaultMode = (DefaultGradeAndSubjectMode) data;
			// _id becomes the grade code; for example, 8 gives 初二 through gradeIdToName. The label
			// reads 全部学科, but subjectName and subjectId hold the default subject, and that subject
			// is saved and requested.
			gradeId = defaultMode.result._id;
			gradeName = gradeIdToName(gradeId);
			subjectName = defaultMode.result.subject_name;
			subjectId = defaultMode.result.subject_id;
			knowledgePointName = "";
			knowledgePointId = -1;

			gradeText.setText(gradeName);
			subjectText.setText("全部学科");
			saveSelection();

			pageNumber = 1;
			requestRecommend("" + pageNumber, "10", gradeId, subjectId, knowledgePointId);
		} else if (data instanceof AllFriendsCountModel) {
			AllFriendsCountModel model = (AllFriendsCountModel) data;
			// friends_count arrives as a string and is parsed with Integer.valueOf. For example,
			// "0" hides the header and "5" shows it with the count formatted in.
			friendCount = model.result.friends_count;
			//更新我的好友数量提示
			switch (listType) {
				case 2:

					Logger.e("zt", "Integer.valueOf(friendCount):---"+ Integer.valueOf(friendCount));
					if (Integer.valueOf(friendCount) <= 0) {
						if (topLayout != null) {
							topLayout.setVisibility(View.GONE);
						}
					} else {
						if (topLayout != null) {
							topLayout.setVisibility(View.VISIBLE);
						}
						topFollowText.setText(getString(R.string.dynamic_add_friend_amount, friendCount));
					}

					break;
				default:
					break;
			}

		} else if (data instanceof RecommendSpecialListMode) {
			//获取推荐并刷新，第一页返回后接着请求第二页
			RecommendSpecialListMode dynamicRecommendListMode = (RecommendSpecialListMode) data;
			// Any list reply hides the loading page and ends the pull-to-refresh animation,
			// whichever page it is for.
			loadingPage.setVisibility(View.GONE);
			recommendList.onRefreshComplete();
			if (1 == pageNumber) {
				if (netErrorMessage != null) {
					netErrorMessage.setVisibility(View.GONE);
				}
				// Page 1 starts over: both lists are emptied and a fresh adapter replaces the old
				// one, so rows from an earlier selection do not remain.
				adapter = null;
				if (themes == null) {
					themes = new ArrayList<RecommendSpecialItem>();
				} else {
					themes.clear();
				}
				if (allThemes == null) {
					allThemes = new ArrayList<RecommendSpecialItem>();
				} else {
					allThemes.clear();
				}
				adapter = new RecommendSpecialAdapter(activity);
				if (dynamicRecommendListMode != null && dynamicRecommendListMode.result != null && dynamicRecommendListMode.result.themes != null) {
					adapter.addItems(dynamicRecommendListMode.result.themes);
					// themes now refers to the reply's list, not the cleared one. Its size later
					// sets the first-page count and the blank row's click position.
					themes = dynamicRecommendListMode.result.themes;
				}
				//将数据传给适配器，但是显示刷新并未完成，还需要等第二页的请求返回后才显示完成
				recommendList.setAdapter(adapter);
				// Each page-1 reply requests page 2 at once, so a fresh load is always a pair of
				// requests.
				pageNumber++;
				requestRecommend("" + pageNumber, "10", gradeId, subjectId, knowledgePointId);
			} else if (2 == pageNumber) {
				// A nonempty second batch is prefixed with one blank RecommendSpecialItem. With 10
				// items on each page, allThemes holds 11 and setFirstPageCount gets 10. pageNumber
				// moves to 3 only here, so an empty second page leaves it at 2.
				if (dynamicRecommendListMode != null && dynamicRecommendListMode.result != null && dynamicRecommendListMode.result.themes != null && 0 != dynamicRecommendListMode.result.themes.size()) {
					RecommendSpecialItem recommendSpecialItem = new RecommendSpecialItem();
					allThemes.add(recommendSpecialItem);
					allThemes.addAll(dynamicRecommendListMode.result.themes);
					adapter.setFirstPageCount(themes.size());

					adapter.addItems(allThemes);
					adapter.notifyDataSetChanged();
					pageNumber++;
				}
				//两批数据都为空时，显示没有推荐内容的提示
				if (0 == themes.size() && 0 == allThemes.size()) {
					// Reached only when page 1 was empty and page 2 added nothing, because a
					// nonempty page 2 also puts the blank item into allThemes.
					if (netErrorMessage != null) {
						noFriendHint.setText("没有推荐内容，换个条件看看吧");
						netErrorMessage.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Page 3 and later are appended as they arrive, with no blank item; an empty reply
				// leaves pageNumber unchanged.
				if (dynamicRecommendListMode != null && dynamicRecommendListMode.result != null && dynamicRecommendListMode.result.themes != null && 0 != dynamicRecommendListMode.result.themes.size()) {
					adapter.addItems(dynamicRecommendListMode.result.themes);
					adapter.notifyDataSetChanged();
					pageNumber++;
				}
			}
		}
	}

	@Override
	public final void onFailure(Object data) {
		// Failures from both request kinds are handled the same way: the loading page is hidden,
		// the network error text is shown, and any pull-to-refresh is ended.
		loadingPage.setVisibility(View.GONE);
		noFriendHint.setText("网络不给力，请稍候重试");

		if (netErrorMessage != null) {
			netErrorMessage.setVisibility(View.VISIBLE);
		}
		recommendList.onRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in createContentView, so the bus stops delivering events to
		// this destroyed fragment.
		EventBus.getDefault().unregister(this);
		adapter = null;
		// The callbacks check topLayout and netErrorMessage for null, so a reply arriving after
		// this skips those views.
		topLayout = null;
		friendTeacherEmpty = null;
		netErrorMessage = null;


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the grade label reopens the picker over a hidden list and marks the current
			// grade.
			case R.id.grade:
				loadingPage.setVisibility(View.GONE);
				netErrorMessage.setVisibility(View.GONE);
				knowledgeScroll.setVisibility(View.VISIBLE);
				knowledgePointLayout.setVisibility(View.GONE);
				selectGradeLayout.setVisibility(View.VISIBLE);
				recommendList.setVisibility(View.GONE);
				selectGrade(gradeId);
				break;
			case R.id.top_layout:
				switch (listType) {
					case 1:
						MyTeacherActivity.start(getActivity());
						break;
					case 2:
						MyFriendListActivity.start(getActivity(), friendCount);
						break;
					default:
						break;
				}
				break;
			case R.id.btn_follow_teacher://找名师
				RecommendTeacherActivity.start(getActivity());
				break;
			case R.id.btn_follow_student://点了显示要好友的按钮
				FindFriendActivity.start(getActivity());
				break;
			case R.id.btn_follow_nearby://跳转到附近的人
				// Without location enabled, a toast tells the user whether the network or the
				// location setting is the problem.
				if (UserSession.isLocationEnabled(getActivity())) {
					startActivity(new Intent(getActivity(), NearbyPeopleActivity.class));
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
			// Each grade button passes its own gradeCodes entry, in the same order as
			// gradeButtonIds.
			case R.id.senior_three:
				loadByGrade(gradeCodes[0]);
				break;
			case R.id.senior_two:
				loadByGrade(gradeCodes[1]);
				break;
			case R.id.senior_one:
				loadByGrade(gradeCodes[2]);
				break;
			case R.id.middle_three:
				loadByGrade(gradeCodes[3]);
				break;
			case R.id.middle_two:
				loadByGrade(gradeCodes[4]);
				break;
			case R.id.middle_one:
				loadByGrade(gradeCodes[5]);
				break;
			case R.id.junior_six:
				loadByGrade(gradeCodes[6]);
				break;
			case R.id.junior_five:
				loadByGrade(gradeCodes[7]);
				break;
			case R.id.junior_four:
				loadByGrade(gradeCodes[8]);
				break;
			case R.id.junior_three:
				loadByGrade(gradeCodes[9]);
				break;
			case R.id.junior_two:
				loadByGrade(gradeCodes[10]);
				break;
			case R.id.junior_one:
				loadByGrade(gradeCodes[11]);
				break;
			case R.id.high_school:
				loadByGrade(gradeCodes[12]);
				break;
			// The open_* rows only expand or collapse a group; they load nothing.
			case R.id.open_high:
				toggleGroup(1);
				break;
			case R.id.middle_school:
				loadByGrade(gradeCodes[13]);
				break;
			case R.id.open_middle:
				toggleGroup(2);
				break;
			case R.id.primary_school:
				loadByGrade(gradeCodes[14]);
				break;
			case R.id.open_primary:
				toggleGroup(3);
				break;
		}
	}

	/**
	 * 选择学段
	 *
	 * @param gradeCode
	 */
	private void selectGrade(int gradeCode) {
		// Highlights only the button whose code equals gradeCode. An unknown code such as 0 leaves
		// every button with the plain background.
		for (int i = 0; i < gradeCodes.length; i++) {
			if (gradeCode == gradeCodes[i]) {
				gradeButtons[i].setBackgroundResource(R.drawable.btn_grade_yelow);
			} else {
				gradeButtons[i].setBackgroundResource(R.drawable.btn_grade);
			}
		}
		int group;
		// A stage code from 21 to 23 collapses all three groups. A single grade opens its own
		// group, and its flag is cleared first so toggleGroup always expands it. For example, 8
		// falls in 7 to 9 and opens the middle group.
		if (isSchoolStage(gradeCode)) {
			highGroup.setVisibility(View.GONE);
			middleGroup.setVisibility(View.GONE);
			primaryGroup.setVisibility(View.GONE);
		} else {
			if (10 <= gradeCode && 12 >= gradeCode) {
				group = 1;
			} else if (7 <= gradeCode && 9 >= gradeCode) {
				group = 2;
			} else if (0 < gradeCode && 6 >= gradeCode) {
				group = 3;
			} else {
				// -1 matches no case below, so the groups stay as they are.
				group = -1;
			}
			switch (group) {
				case 1:
					highExpanded = false;
					toggleGroup(1);
					break;
				case 2:
					middleExpanded = false;
					toggleGroup(2);
					break;
				case 3:
					primaryExpanded = false;
					toggleGroup(3);
					break;
			}


		}
	}

	/**
	 * 选择完年级，直接加载
	 *
	 * @param clickGrade
	 */
	private void loadByGrade(int clickGrade) {
		// Switches from the picker back to the list and shows the loading page before anything is
		// requested.
		recommendList.setVisibility(View.VISIBLE);
		netErrorMessage.setVisibility(View.GONE);
		loadingPage.setVisibility(View.VISIBLE);
		knowledgePointLayout.setVisibility(View.VISIBLE);
		knowledgePointText.setVisibility(View.GONE);
		selectGradeLayout.setVisibility(View.GONE);
		knowledgePointText.setVisibility(View.GONE);

		gradeId = clickGrade;
		gradeName = gradeIdToName(gradeId);
		Logger.e("zt", "PrefAppStore.getCurrentUserInfo(context).getEdu_grade_id():" + UserSession.getUserInfo(context).getEdu_grade_id());
		//用户年级为空、无效（-1 或 37）或为小学，且选的是具体年级时，按所选年级重新获取
		if (android.text.TextUtils.isEmpty(UserSession.getUserInfo(context).getEdu_grade()) ||
				UserSession.getUserInfo(context).getEdu_grade_id() == -1 ||
				UserSession.getUserInfo(context).getEdu_grade_id() == 37 ||
				"小学".equals(UserSession.getUserInfo(context).getEdu_grade())) {
			// Only a single grade, not a stage such as 23, is sent to requestGrade; its GradeMode
			// reply stores that grade in the user info.
			if (!isSchoolStage(gradeId)) {
				GradeSubjectRequest gradeSubjectRequest = new GradeSubjectRequest(context);
				gradeSubjectRequest.setCallback(this);
				gradeSubjectRequest.requestGrade(clickGrade);
			}
		}

		// A new grade resets the subject to all (id 0) and clears the knowledge point (id -1). The
		// selection is saved before the request, so UserSession and the screen agree.
		subjectName = "全部学科";
		subjectId = 0;
		knowledgePointName = "";
		knowledgePointId = -1;
		gradeText.setText(gradeName);
		subjectText.setText("全部学科");

		saveSelection();

		pageNumber = 1;
		requestRecommend("" + pageNumber, "10", gradeId, subjectId, knowledgePointId);
	}

	/**
	 * Returns an empty string for any code not listed, such as 0 or -1.
	 */
	private static String gradeIdToName(int gradeId) {
		String name = "";
		switch (gradeId) {

			case 1:
				name = "一年级";
				break;
			case 2:
				name = "二年级";
				break;
			case 3:
				name = "三年级";
				break;
			case 4:
				name = "四年级";
				break;
			case 5:
				name = "五年级";
				break;
			case 6:
				name = "六年级";
				break;
			case 7:
				name = "初一";
				break;
			case 8:
				name = "初二";
				break;
			case 9:
				name = "初三";
				break;
			case 10:
				name = "高一";
				break;
			case 11:
				name = "高二";
				break;
			case 12:
				name = "高三";
				break;
			case 23:
				name = "高中";
				break;
			case 22:
				name = "初中";
				break;
			case 21:
				name = "小学";
				break;
		}
		return name;
	}

	/**
	 * Works as an accordion: the given group flips between open and closed, and the other two are
	 * hidden with down arrows. Only the given group's flag changes, and any value other than 1, 2
	 * or 3 does nothing.
	 */
	private void toggleGroup(int group) {
		if (group == 1) {
			if (!highExpanded) {
				highGroup.setVisibility(View.VISIBLE);
				//高中展开状态
				highArrow.setImageResource(R.drawable.up_collapsed);
				highExpanded = true;
			} else {
				highGroup.setVisibility(View.GONE);
				//高中收缩状态
				highArrow.setImageResource(R.drawable.arrow_down_gray);
				highExpanded = false;
			}
			middleGroup.setVisibility(View.GONE);
			middleArrow.setImageResource(R.drawable.arrow_down_gray);

			primaryGroup.setVisibility(View.GONE);
			primaryArrow.setImageResource(R.drawable.arrow_down_gray);
		} else if (group == 2) {
			if (!middleExpanded) {
				middleGroup.setVisibility(View.VISIBLE);

				middleArrow.setImageResource(R.drawable.up_collapsed);
				middleExpanded = true;
			} else {
				middleGroup.setVisibility(View.GONE);

				middleArrow.setImageResource(R.drawable.arrow_down_gray);
				middleExpanded = false;
			}
			highGroup.setVisibility(View.GONE);
			highArrow.setImageResource(R.drawable.arrow_down_gray);
			primaryGroup.setVisibility(View.GONE);
			primaryArrow.setImageResource(R.drawable.arrow_down_gray);
		} else if (group == 3) {
			highGroup.setVisibility(View.GONE);
			highArrow.setImageResource(R.drawable.arrow_down_gray);
			middleGroup.setVisibility(View.GONE);
			middleArrow.setImageResource(R.drawable.arrow_down_gray);

			if (!primaryExpanded) {
				primaryGroup.setVisibility(View.VISIBLE);

				primaryArrow.setImageResource(R.drawable.up_collapsed);
				primaryExpanded = true;
			} else {
				primaryGroup.setVisibility(View.GONE);
				primaryArrow.setImageResource(R.drawable.arrow_down_gray);
				primaryExpanded = false;
			}
		}
	}

	/**
	 * 23, 22 and 21 are the whole-stage codes listed at the end of gradeCodes.
	 */
	private static boolean isSchoolStage(int gradeCode) {
		return (gradeCode == 23 || gradeCode == 22 || gradeCode == 21);
	}

	/**
	 * Writes all six parts of the current selection to UserSession, where initData looks for them
	 * on the next load.
	 */
	private void saveSelection() {
		UserSession.saveGradeName(context, gradeName);        // 年级文字
		UserSession.saveGradeId(context, gradeId);          // 年级ID
		UserSession.saveSubjectName(context, subjectName);      // 学科文字
		UserSession.saveSubjectId(context, subjectId);        // 学科ID
		UserSession.saveKnowledgePointName(context, knowledgePointName); // 知识点文字
		UserSession.saveKnowledgePointId(context, knowledgePointId);   // 知识点ID
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling counts as not scrolling.
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			scrolling = true;
		} else {
			scrolling = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}


}
