package com.calsazo.education.fragment;

import com.calsazo.education.adapter.TeacherListAdapter;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.model.TeacherListModel;
import com.calsazo.education.util.ListStateHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * What a TeacherFragment asks of its host: the list's state view, and where its pages come from.
 */
public interface TeacherCallback {

	/** makes the list's state view and sets the list's pull mode */
	ListStateHelper createStateManager(PullToRefreshListView listView);

	/** loads the first page (firstLoad is true only for the first show) */
	void loadData(boolean firstLoad);

	/** loads the given page */
	void loadPage(int page);

	void onTeacherListLoaded(TeacherListModel model);

	void onTeacherSelected(TeacherListAdapter adapter, FollowChangedEvent event);
}
