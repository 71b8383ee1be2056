/*
 * Embeds a TeacherFragment created with type 2 and serves as its loader. The child calls back here
 * for its state helper and for data. Each load builds a FollowPresenter whose view is the child,
 * so loaded teachers go straight to it. followChanged records whether a follow changed since the
 * last load; a host can check needsRefresh and then call refresh, which clears the flag and
 * reloads the child.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.calsazo.education.R;
import com.calsazo.education.adapter.TeacherListAdapter;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的老师: hosts a TeacherFragment of the followed teachers (type 2) and loads its pages.
 */
public class MyTeacherFragment extends FrameFragment implements TeacherCallback {

	private Context context;
	private TeacherFragment teacherFragment;
	/** a follow changed since the list was loaded */
	private boolean followChanged = false;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_followed_teacher, null);
		context = getActivity();
		teacherFragment = TeacherFragment.newInstance(2);
		teacherFragment.setLoader(this);
		if (getActivity() != null && !getActivity().isFinishing()) {
			// The child is added only while the activity exists and is not finishing.
			// commitAllowingStateLoss lets the add go through after the activity's state was
			// saved, where commit would throw.
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.rl_my_teacher, teacherFragment).commitAllowingStateLoss();
		}
		return view;
	}

	@Override
	protected final void initData() {
	}

	public final boolean needsRefresh() {
		return followChanged;
	}

	/**
	 * The flag is cleared before the reload, so needsRefresh turns false at once.
	 */
	public final void refresh() {
		followChanged = false;
		teacherFragment.refresh();
	}

	@Override
	public final ListStateHelper createStateManager(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		return new ListStateHelper<PullToRefreshListView>(listView, context, ListStateHelper.TYPE_TEACHER);
	}

	@Override
	public final void loadData(boolean firstLoad) {
		FollowPresenter presenter = new FollowPresenter(context);
		presenter.setView(teacherFragment);
		// Page 1 with the flag true, while loadPage below passes false with the page asked for.
		presenter.loadMyTeachers(true, 1);
	}

	@Override
	public final void loadPage(int page) {
		FollowPresenter presenter = new FollowPresenter(context);
		presenter.setView(teacherFragment);
		presenter.loadMyTeachers(false, page);
	}

	@Override
	public final void onTeacherListLoaded(TeacherListModel model) {
		// A fresh list reflects the current follows, so the change no longer needs a reload.
		followChanged = false;
	}

	@Override
	public final void onTeacherSelected(TeacherListAdapter adapter, FollowChangedEvent event) {
		// Any follow change reported from the list marks it stale until the next load or refresh.
		followChanged = true;
	}
}
