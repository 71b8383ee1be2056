/*
 * Lists the exercise books fetched by SubjectListRequest.requestBooks, page by page, in a
 * MySubjectBookAdapter that also handles row clicks. loadPage stores the page asked for, and the
 * shared callbacks use that page to decide between replacing and appending. An empty or failed
 * later page moves the counter back so the same page is asked again. ExerciseEvaluateEvent posts
 * arriving on the EventBus update the matching row's comment through the adapter until
 * onDestroyView unregisters.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.calsazo.education.R;
import com.calsazo.education.adapter.MySubjectBookAdapter;
import com.calsazo.education.event.ExerciseEvaluateEvent;
import com.calsazo.education.model.MySubjectBookModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SubjectListRequest;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.l;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 我的习题集: the books the user bought, a page at a time (pull down reloads, pull up adds the
 * next page), each with the user's rating; a rating made meanwhile shows at once.
 */
public class MySubjectBookFragement extends FrameFragment implements ResultCallback {

	private PullToRefreshListView listView;
	private ListStateHelper<PullToRefreshListView> stateHelper;
	private MySubjectBookAdapter adapter;
	/** the page asked for last */
	int page = 1;

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_subject_book_fragment, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		stateHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_NORMAL);
		adapter = new MySubjectBookAdapter(getActivity());
		// onSuccess works on this same list through getItems(), so it must be in place before the
		// first request answers.
		adapter.setItems(new ArrayList<MySubjectBookModel.MySubjectBookItemModel>());
		listView.setAdapter(adapter);
		// The adapter is its own item click listener, so row taps are handled where the row data
		// lives.
		listView.setOnItemClickListener(adapter);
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
		// Paired with the unregister in onDestroyView, so each new view registers again.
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
		SubjectListRequest request = new SubjectListRequest(getActivity());
		request.setCallback(this);
		request.requestBooks(page);
	}

	@Override
	public void onSuccess(Object result) {
		listView.onRefreshComplete();
		if (result instanceof MySubjectBookModel) {
			ArrayList<MySubjectBookModel.MySubjectBookItemModel> books = ((MySubjectBookModel) result).result;
			// Page 1 answers start from an empty list; any other page adds to what is shown.
			if (page == 1) {
				adapter.getItems().clear();
			}
			if (books != null && !books.isEmpty()) {
				adapter.getItems().addAll(books);
			} else if (page > 1) {
				page--;
			}
			adapter.notifyDataSetChanged();
			// The empty state shows when no rows remain, for instance when page 1 returned
			// nothing.
			stateHelper.setState(adapter.getCount() == 0 ? ListStateHelper.STATE_EMPTY : ListStateHelper.STATE_NORMAL);
		}
	}

	@Override
	public void onFailure(Object error) {
		listView.onRefreshComplete();
		if (page > 1) {
			page--;
		}
		stateHelper.setState(ListStateHelper.STATE_ERROR);
	}

	/** the user rated one of the books */
	public void onEventMainThread(ExerciseEvaluateEvent event) {
		// Runs on the main thread, per the EventBus onEventMainThread convention, so the adapter
		// can be changed directly.
		adapter.updateComment(event.exercisesId, event.level, event.content);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
