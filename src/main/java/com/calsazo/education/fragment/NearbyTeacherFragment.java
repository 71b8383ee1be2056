/*
 * Embeds a TeacherFragment created with type 5 and loads its pages through a FollowPresenter,
 * using the application's last known location. loadData and loadPage both go through load: the
 * first with true and page 1, the second with false and the page given. The presenter's view is
 * the child, so results go straight to it. refresh hands the reload to the child, which calls back
 * here, and the two list callbacks do nothing.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.calsazo.education.EDUApplication;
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
 * 附近的老师: hosts a TeacherFragment (type 5) of the teachers nearest to the last location fix.
 */
public class NearbyTeacherFragment extends FrameFragment implements TeacherCallback {

	private Context context;
	private TeacherFragment teacherFragment;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_followed_teacher, null);
		context = getActivity();
		teacherFragment = TeacherFragment.newInstance(5);
		teacherFragment.setLoader(this);
		if (getActivity() != null && !getActivity().isFinishing()) {
			// Added only while the activity exists and is not finishing; commitAllowingStateLoss
			// avoids the exception commit raises after state has been saved.
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_nearby_teacher, teacherFragment).commitAllowingStateLoss();
		}
		return view;
	}

	@Override
	protected final void initData() {
	}

	/** loads the list again from the (new) location */
	public final void refresh() {
		teacherFragment.refresh();
	}

	@Override
	public final ListStateHelper createStateManager(PullToRefreshListView listView) {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Both list ends are enabled, with TYPE_TEACHER_LIST for the state views, where
		// MyTeacherFragment uses TYPE_TEACHER.
		return new ListStateHelper<PullToRefreshListView>(listView, context, ListStateHelper.TYPE_TEACHER_LIST);
	}

	@Override
	public final void loadData(boolean firstLoad) {
		load(true, 1);
	}

	@Override
	public final void loadPage(int page) {
		load(false, page);
	}

	private void load(boolean update, int page) {
		// The location is read again on each load, so a refresh after a new fix uses the new
		// position.
		AMapLocation location = EDUApplication.getInstance().getLocation();
		FollowPresenter presenter = new FollowPresenter(context);
		presenter.setView(teacherFragment);
		// Without a fix, both latitude and longitude are sent as 0.
		presenter.loadNearby(update, location == null ? 0 : location.getLatitude(), location == null ? 0 : location.getLongitude(), page);
	}

	@Override
	public final void onTeacherListLoaded(TeacherListModel model) {
	}

	@Override
	public final void onTeacherSelected(TeacherListAdapter adapter, FollowChangedEvent event) {
	}
}
