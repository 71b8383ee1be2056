/*
 * Shows a user's profile and a paged list of their exercises for the friend id held by the host
 * FriendDetailActivity. On creation it requests the profile and page 1 of exercises through one
 * AddFriendDialog whose callback is this fragment. The two replies can arrive in either order, so
 * each one is stored, and the list is built only once a profile with status "0" is present.
 * Tapping the heart sends a support request, and its reply bumps the shown count. Header rows open
 * posts or teacher lists, and later rows open an exercise.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.FriendFollowedTeacherActivity;
import com.calsazo.education.MyPostActivity;
import com.calsazo.education.MyTeacherActivity;
import com.calsazo.education.adapter.ExerciseListAdapter;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.model.ExerciseItem;
import com.calsazo.education.model.FriendDetailModel;
import com.calsazo.education.model.FriendExerciseModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.AvatarOptions;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FriendDetailFragment extends FrameFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback {

	/**
	 * Copied from the host activity at view creation; used for every request and for the intents
	 * that open posts or teachers.
	 */
	String friendId;

	private ExerciseListAdapter exerciseAdapter;
	/**
	 * Next exercise page to request; it starts at 1 and grows by one after each non-empty page.
	 */
	int page;

	private PullToRefreshListView exerciseList;

	private RelativeLayout contentLayout;

	private View loadingView;
	private View errorView;

	private FriendDetailModel detail;

	private ImageView avatarView;
	private TextView nameText;
	private ImageView genderView;
	private TextView schoolText;
	private TextView gradeText;
	private TextView friendCountText;
	private TextView supportAmountText;
	private ImageView heartView;
	private TextView addHeatText;
	private RelativeLayout postLayout;
	private RelativeLayout teacherLayout;

	/**
	 * Latest exercise reply, kept so the profile branch of onSuccess can replay it when exercises
	 * arrived first.
	 */
	private FriendExerciseModel exerciseModel;

	private FriendDetailActivity detailActivity;
	/**
	 * canSupport holds the profile's "true"/"false" flag that gates the heart, and supportsCount
	 * holds the count shown next to it.
	 */
	private String canSupport, supportsCount;

	private RelativeLayout emptyLayout;

	private AddFriendDialog loader;

	private ImageView greenBoyView;

	private TextView firstPromptText;

	private ArrayList<ExerciseItem> exercises;
	private LoadingDialog loadingDialog = null;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.friend_detail_fragment, null);

		// The cast requires the host to be FriendDetailActivity; friendId and isSelf are read from
		// it.
		detailActivity = (FriendDetailActivity) getActivity();
		friendId = detailActivity.friendId;
		greenBoyView = (ImageView) view.findViewById(R.id.green_boy);

		contentLayout = (RelativeLayout) view.findViewById(R.id.rl_friend_content);
		loadingView = view.findViewById(R.id.view_loading);
		errorView = view.findViewById(R.id.view_error);
		// Only the loading view shows until the first reply; onSuccess then reveals the content,
		// or onFailure shows the error view.
		contentLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		firstPromptText = (TextView) view.findViewById(R.id.first_prompt);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.answer_earn_score_empty);
		firstPromptText.setText("正在加载...");
		// Both requests start together, with a page size of "10"; onSuccess handles whichever
		// arrives first.
		loadFriendDetail(this.friendId);
		page = 1;
		loadExercises(this.friendId, page + "", "10");

		avatarView = (ImageView) view.findViewById(R.id.photo);
		nameText = (TextView) view.findViewById(R.id.name);
		genderView = (ImageView) view.findViewById(R.id.gender);
		schoolText = (TextView) view.findViewById(R.id.school);
		gradeText = (TextView) view.findViewById(R.id.grade);
		friendCountText = (TextView) view.findViewById(R.id.friend_count);
		supportAmountText = (TextView) view.findViewById(R.id.support_amount);
		heartView = (ImageView) view.findViewById(R.id.heart);
		addHeatText = (TextView) view.findViewById(R.id.add_heat);
		exerciseList = (PullToRefreshListView) view.findViewById(R.id.exercise_list);
		exerciseList.setOnItemClickListener(this);
		// On the user's own profile, the hint under the heart gets different text.
		if (this.detailActivity.isSelf) {
			addHeatText.setText("加入气");
		}

		exerciseList.setMode(PullToRefreshBase.Mode.BOTH);

		heartView.setOnClickListener(this);
		exerciseList.setOnRefreshListener(new FriendDetailRefreshListener(this));
		return view;
	}

	/**
	 * Creates the shared loader on first use; loadExercises and the heart click reuse it.
	 */
	private void loadFriendDetail(String friendId) {
		if (loader == null) {
			loader = new AddFriendDialog(getActivity(), 0);
			loader.setCallback(this);
		}
		loader.requestFriendDetail(friendId);
	}

	public final void loadExercises(String friendId, String page, String pageSize) {
		if (loader == null) {
			loader = new AddFriendDialog(getActivity(), 0);
			loader.setCallback(this);
		}
		loader.requestFriendExercises(friendId, page, pageSize);
	}

	@Override
	public final void reloadData() {

	}

	/**
	 * Fills the profile header only when the result has user_count, user_info and support; the
	 * friend and support counts need only user_count.
	 */
	private void bindDetail(FriendDetailModel model) {
		if (model != null && model.result != null) {
			if (model.result.user_count != null) {
				if (model.result.user_info != null) {
					if (model.result.support != null) {
						nameText.setText(model.result.user_info.loginname);

						String schoolName = model.result.user_info.edu_school;
						String eugGrade = model.result.user_info.edu_grade;
						// These two fields are set only here and are read by the heart click and
						// the count view below.
						canSupport = model.result.support.can_support;
						supportsCount = model.result.user_count.supports_count;

						// An empty school or grade shows placeholder text instead.
						schoolName = StringUtil.isEmpty(schoolName) ? "未知学校" : schoolName;
						eugGrade = !StringUtil.isEmpty(eugGrade) ? eugGrade : "未知年级";
						schoolText.setText(schoolName);
						gradeText.setText(eugGrade);

						String gender = model.result.user_info.gender;

						// Gender "1" and "2" pick the boy or girl drawables; any other value hides
						// the gender icon and uses a gray avatar.
						if ("1".equals(gender)) {
							genderView.setBackgroundResource(R.drawable.boy);
							avatarView.setBackgroundResource(R.drawable.ic_boy);
						} else if ("2".equals(gender)) {
							genderView.setBackgroundResource(R.drawable.girl);
							avatarView.setBackgroundResource(R.drawable.ic_girl);
						} else {
							genderView.setVisibility(View.GONE);
							avatarView.setBackgroundResource(R.drawable.ic_gray);
						}

						// A "true" flag shows the clickable heart, and "false" shows the supported
						// heart with the hint; any other value leaves both unchanged.
						if ("true".equals(canSupport)) {
							heartView.setBackgroundResource(R.drawable.heart_normal);
						} else if ("false".equals(canSupport)) {
							heartView.setBackgroundResource(R.drawable.heart_support);
							addHeatText.setText(getActivity().getString(R.string.support_hint));
						}

						// The downloaded avatar is drawn over the gender background, using display
						// options that also depend on gender.
						ImageLoader.getInstance().displayImage(model.result.user_info.profile_image_url, avatarView, AvatarOptions.forGender(gender), null);
					}
				}
			}
		}

		if (model != null && model.result != null) {
			if (model.result.user_count != null) {
				friendCountText.setText(model.result.user_count.friends_count);

				supportAmountText.setText(supportsCount);
			}
		}
	}

	@Override
	protected final void initData() {

	}

	/**
	 * Any reply ends the pull-to-refresh and reveals the content before the code branches on the
	 * reply's type.
	 */
	@Override
	public final void onSuccess(Object data) {
		exerciseList.onRefreshComplete();
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		if (data instanceof FriendDetailModel) {
			emptyLayout.setVisibility(View.GONE);
			detail = (FriendDetailModel) data;
			if (detail != null && "0".equals(detail.status)) {
				// When exercises arrived first, they are shown now, as their own branch shows them.
				// Otherwise the FriendExerciseModel branch builds the list when they arrive.
				if (this.exerciseModel != null) {
					onSuccess(this.exerciseModel);
				}
			}
		} else if (data instanceof FriendExerciseModel) {
			// The model is stored before the profile check so a later profile reply can replay it.
			this.exerciseModel = (FriendExerciseModel) data;
			if (this.exerciseModel != null && "0".equals(this.exerciseModel.status)) {
				if (detail != null && "0".equals(detail.status)) {
					bindDetail(detail);

					FriendExerciseModel model = this.exerciseModel;
					// On page 1, a non-empty list creates the adapter with the total count and
					// advances page to 2. A null data list installs an adapter with no items, and
					// a non-null empty list changes nothing.
					if (1 == page) {
						if (model != null && model.result != null && model.result.data != null && model.result.data.size() > 0) {
							page++;
							exerciseAdapter = new ExerciseListAdapter(getActivity(), model.result.totalcount, detailActivity.isSelf);
							exerciseAdapter.setExerciseItems(model.result.data);
							exerciseAdapter.setFriendDetail(detail);
							exerciseList.setAdapter(exerciseAdapter);
						} else {
							if (model != null && model.result != null) {
								if (model.result.data == null) {
									exerciseAdapter = new ExerciseListAdapter(getActivity(), model.result.totalcount, detailActivity.isSelf);
									exerciseList.setAdapter(exerciseAdapter);
								}
							}
						}
					} else {
						// Later pages append only when non-empty, so an empty reply leaves page
						// unchanged.
						if (model != null && model.result != null && model.result.data != null && model.result.data.size() > 0) {
							page++;
							exerciseAdapter.appendExerciseItems(model.result.data);
							exerciseAdapter.notifyDataSetChanged();
						}
					}
					// The detail is set on the adapter again after appends, so rows see the latest
					// profile.
					if (exerciseAdapter != null) {
						exerciseAdapter.setFriendDetail(detail);
					}
				}
			}
		} else if (data instanceof SupportAction) {
			// A support reply marks the heart as used and stops further clicks. The count, e.g.
			// "7", becomes 8 on screen and in the stored detail, so a later replay of bindDetail
			// also shows 8.
			heartView.setImageResource(R.drawable.heart_support);
			heartView.setClickable(false);
			addHeatText.setText(getActivity().getString(R.string.support_hint));
			if (detail != null) {
				supportsCount = detail.result.user_count.supports_count;
				if (!StringUtil.isEmpty(supportsCount)) {
					int i = Integer.parseInt(supportsCount) + 1;
					supportAmountText.setText(String.valueOf(i));
					detail.result.user_count.supports_count = String.valueOf(i);
				}
			}
		}
	}

	/**
	 * Any failed request replaces the whole screen with the error view, even if the other request
	 * has already succeeded.
	 */
	@Override
	public final void onFailure(Object data) {
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the post list with isMine 1 and the friend id; "is_my_post" is added as "false" only
	 * when viewing someone else.
	 */
	private void openMyPosts() {
		Intent intent = new Intent(getActivity(), MyPostActivity.class);
		intent.putExtra("isMine", 1);
		if (!this.detailActivity.isSelf) {
			intent.putExtra("is_my_post", "false");
		}
		intent.putExtra("friend_id", friendId);
		startActivity(intent);
	}

	/**
	 * Requires a logged-in session, otherwise a login dialog shows. The user's own id opens
	 * MyTeacherActivity, and any other id opens the followed-teacher list for that student.
	 */
	private void openTeacherList() {
		if (UserSession.isLoggedIn(getActivity())) {
			if (AppUtil.isCurrentUser(friendId, getActivity())) {
				startActivity(new Intent(getActivity(), MyTeacherActivity.class));
			} else {
				Intent teacherListIntent = new Intent(getActivity(), FriendFollowedTeacherActivity.class);
				teacherListIntent.putExtra("studentId", friendId);
				startActivity(teacherListIntent);
			}
		} else {
			ToastUtil.showLoginDialog(getActivity(), true, -1);
		}
	}

	/**
	 * The heart sends a support request only while canSupport is "true"; the reply arrives as a
	 * SupportAction in onSuccess.
	 */
	@Override
	public void onClick(View v) {
		if (this.detailActivity.mRightBtn == v) {
			// 标题栏右侧按钮在这里不处理
		} else if (this.heartView == v) {
			if ("true".equals(canSupport)) {
				if (loader == null) {
					loader = new AddFriendDialog(getActivity(), 0);
					loader.setCallback(this);
				}
				loader.requestSupport(friendId);
			}
		} else if (this.postLayout == v) {
			openMyPosts();
		} else if (this.teacherLayout == v) {
			openTeacherList();
		}
	}

	/**
	 * Reads the topic and follow counts from the stored detail, so a profile must have loaded.
	 * Rows 1 and 2 open posts or teachers unless their count is "0", and row 3 does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String topic_count_str = detail.result.topicCount;
		final String follow_teacher_count_str = detail.result.followCount;
		switch (position) {
			case 1:
				if (!"0".equals(topic_count_str)) {
					openMyPosts();
				}
				break;
			case 2:
				if (!"0".equals(follow_teacher_count_str)) {
					openTeacherList();
				}
				break;
			case 3:
				break;
			default:
				//前四行是列表头部，习题从 position 4 开始
				exercises = exerciseAdapter.getExerciseItems();
				String exerciseItemId = exercises.get(position - 4).id;
				ExerciseBookDetailActivity.start(getActivity(), exerciseItemId);
				break;
		}
	}
}
