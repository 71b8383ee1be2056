/*
 * Hosts a TeacherFragment, created with 6, in the rl_friend_followed_teacher container and acts as
 * its loader through TeacherCallback. It supplies the child's list-state helper and loads teachers
 * for the student id from its arguments, giving each FollowPresenter the child as its view.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.TeacherListAdapter;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.R;

public class FriendFollowedTeacherFragment extends FrameFragment implements TeacherCallback {


	private String studentId;
	private Context context;
	private TeacherFragment teacherFragment;


	/**
	 * The student id is carried in the arguments under "studentId" and is read back in
	 * createContentView.
	 */
	public static FriendFollowedTeacherFragment newInstance(String studentId) {
		FriendFollowedTeacherFragment fragment = new FriendFollowedTeacherFragment();
		Bundle bundle = new Bundle();
		bundle.putString("studentId", studentId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_followed_teacher, null);
		context = getActivity();
		if (getArguments() != null) {
			studentId = getArguments().getString("studentId");
		}
		// If the activity's fragment manager already holds a TeacherFragment in the container,
		// that fragment is reused and only rebound to this loader, so no second child is added.
		if (getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_friend_followed_teacher) instanceof TeacherFragment) {
			teacherFragment = (TeacherFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.rl_friend_followed_teacher);
			teacherFragment.setLoader(this);
			return view;
		}
		teacherFragment = TeacherFragment.newInstance(6);
		teacherFragment.setLoader(this);
		// The add is skipped while the activity is finishing, and commitAllowingStateLoss lets it
		// run even after state is saved.
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.rl_friend_followed_teacher, teacherFragment).commitAllowingStateLoss();
		}
		return view;
	}

	@Override
	protected final void initData() {

	}

	@Override
	public final void reloadData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onTeacherListLoaded(TeacherListModel data) {
	}

	@Override
	public final void onTeacherSelected(TeacherListAdapter adapter, FollowChangedEvent event) {
	}


	/**
	 * context is set in createContentView, so this must not run before it.
	 */
	@Override
	public final ListStateHelper createStateManager(PullToRefreshListView pullToRefreshListView) {
		ListStateHelper listHelper = new ListStateHelper<>(pullToRefreshListView, context, ListStateHelper.FOLLOWED_TEACHER_MODE);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		return listHelper;
	}

	@Override
	public final void loadData(boolean teacherType) {
		FollowPresenter presenter = new FollowPresenter(context);
		presenter.setView(teacherFragment);
		// Each call creates a new presenter. Followed teachers use true with type 1, and
		// loadPage passes false with the given type.
		presenter.loadTeachers(true, 1, studentId);
	}

	@Override
	public final void loadPage(int type) {
		FollowPresenter presenter = new FollowPresenter(context);
		presenter.setView(teacherFragment);
		presenter.loadTeachers(false, type, studentId);
	}

}
