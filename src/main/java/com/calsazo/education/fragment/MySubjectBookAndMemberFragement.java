/*
 * Shows a paged list of exercise books fetched by ExerciseBookListLoader, in a SubjectBookAdapter
 * built with mode 2. createContentView wires the list, the adapter and the refresh callbacks, and
 * registers on the EventBus. initData shows the loading state and asks for page 1. loadPage
 * records the page before each request, so onSuccess and onFailure know which page answered. Page
 * 1 replaces the items and later pages are appended, while rating events update the adapter in
 * place until onDestroyView unregisters.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.calsazo.education.R;
import com.calsazo.education.adapter.SubjectBookAdapter;
import com.calsazo.education.event.ExerciseEvaluateEvent;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.ExerciseBookListInMemberTimeResult;
import com.calsazo.education.network.ExerciseBookListLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.l;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的习题集 of a member: the exercise books of the membership period, a page at a time, in the
 * member rows of the book list (mode 2); a rating made meanwhile shows at once.
 */
public class MySubjectBookAndMemberFragement extends FrameFragment implements ResultCallback {

	private PullToRefreshListView listView;
	private ListStateHelper<PullToRefreshListView> stateHelper;
	private SubjectBookAdapter adapter;
	/** the page asked for last */
	int page = 1;

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_subject_book_fragment, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		stateHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_NORMAL);
		adapter = new SubjectBookAdapter(getActivity(), 2);
		// An empty list is set first because onSuccess clears and fills adapter.getItems() in
		// place, so that list must exist before any result arrives.
		adapter.setItems(new ArrayList<BdExerciseBookItem>());
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new l<ListView>() {
			@Override
			public void a() {
				loadPage(1);
			}

			@Override
			public void b() {
				loadPage(page + 1);
			}
		});
		// Registered here and unregistered in onDestroyView, so rating events are delivered only
		// while this view exists.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	protected void initData() {
		stateHelper.setState(ListStateHelper.STATE_LOADING);
		loadPage(1);
	}

	final void loadPage(int page) {
		this.page = page;
		ExerciseBookListLoader loader = new ExerciseBookListLoader(getActivity());
		loader.setCallback(this);
		loader.load(page);
	}

	@Override
	public void onSuccess(Object result) {
		// Runs for every answer, so the refresh indicator also stops when the result is of another
		// type and is ignored.
		listView.onRefreshComplete();
		if (result instanceof ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel) {
			ArrayList<BdExerciseBookItem> books = ((ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel) result).data;
			ArrayList<BdExerciseBookItem> items = adapter.getItems();
			if (page == 1) {
				items.clear();
			}
			// When a later page returns no books, page moves back. Example: page 3 comes back null
			// or empty, page becomes 2, the rows stay as they were, and the next b() asks for 3
			// again.
			if (books != null && !books.isEmpty()) {
				items.addAll(books);
			} else if (page > 1) {
				page--;
			}
			adapter.notifyDataSetChanged();
			// The empty state shows only when no rows are left at all, for instance when page 1
			// returned nothing.
			stateHelper.setState(adapter.getCount() == 0 ? ListStateHelper.STATE_EMPTY : ListStateHelper.STATE_NORMAL);
		}
	}

	@Override
	public void onFailure(Object error) {
		listView.onRefreshComplete();
		// A failed page 1 keeps page at 1. The rows already loaded are not cleared here; only the
		// state changes to error.
		if (page > 1) {
			page--;
		}
		stateHelper.setState(ListStateHelper.STATE_ERROR);
	}

	/** the user rated one of the books */
	public void onEventMainThread(ExerciseEvaluateEvent event) {
		adapter.updateStudentComment(event.exercisesId, event.level, event.content);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
