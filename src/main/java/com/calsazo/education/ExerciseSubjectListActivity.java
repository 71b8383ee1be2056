/*
 * Lists one subject's exercise books page by page: pulling down reloads page 1 and pulling up asks
 * for the next page. Each request's reply comes back to this activity as its callback, where page
 * 1 replaces the list and later pages append. A tapped book opens its detail. A purchase event
 * marks that book in the adapter.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.ExerciseBookAdapter;
import com.calsazo.education.event.ExercisePayEvent;
import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SubjectListRequest;
import com.calsazo.education.util.ListStateHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.l;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The exercise books of one subject of a grade (extras grade, gradeId, subject, subjectId), a page
 * at a time; a book opens its detail, and one bought meanwhile shows as bought.
 */
public class ExerciseSubjectListActivity extends BaseFragmentActivity implements ResultCallback {

	private PullToRefreshListView listView;
	private ListStateHelper<PullToRefreshListView> stateHelper;
	private ExerciseBookAdapter adapter;
	/**
	 * The adapter shares this list, so changing it and notifying the adapter redraws the rows.
	 */
	private final ArrayList<BdExerciseBookModel.ExerciseBookItem> books = new ArrayList<BdExerciseBookModel.ExerciseBookItem>();
	/**
	 * Both ids come from the extras and are sent with every page request.
	 */
	private int gradeId;
	private int subjectId;
	/** the page asked for last */
	int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_subject_list_activity);
		Bundle extras = getIntent().getExtras();
		gradeId = extras.getInt("gradeId");
		subjectId = extras.getInt("subjectId");
		mTitleTv.setText(extras.getString("grade") + extras.getString("subject") + "习题集");

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		stateHelper = new ListStateHelper<PullToRefreshListView>(listView, this, ListStateHelper.TYPE_NORMAL);
		adapter = new ExerciseBookAdapter(this, books);
		listView.setAdapter(adapter);
		// BOTH turns on pull-down refresh and pull-up load-more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new l<ListView>() {
			@Override
			public void a() {
				loadPage(1);
			}

			@Override
			public void b() {
				// Asks for the page after the one last asked for; on an empty or failed reply that
				// number is taken back.
				loadPage(page + 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the adapter's item is its own index (the list's header row comes first)
				Object index = parent.getItemAtPosition(position);
				// A tap on the header row yields no Integer and is ignored.
				if (index instanceof Integer) {
					ExerciseBookDetailActivity.start(ExerciseSubjectListActivity.this, books.get((Integer) index).id);
				}
			}
		});
		// Registered before loading, so a purchase made while the first page loads is still
		// caught; it is unregistered in onDestroy.
		EventBus.getDefault().register(this);
		stateHelper.setState(ListStateHelper.STATE_LOADING);
		loadPage(1);
	}

	final void loadPage(int page) {
		// The field is set before the request, since onSuccess and onFailure use it to decide
		// between replacing, appending and stepping back.
		this.page = page;
		SubjectListRequest request = new SubjectListRequest(this);
		request.setCallback(this);
		request.requestExerciseBooks(gradeId, subjectId, page);
	}

	@Override
	public void onSuccess(Object result) {
		// The pull indicator is stopped on every reply, whatever it holds.
		listView.onRefreshComplete();
		if (result instanceof BdExerciseBookModel) {
			ArrayList<BdExerciseBookModel.ExerciseBookItem> items = ((BdExerciseBookModel) result).result;
			// Page 1 replaces the list, so a pull-down clears the rows loaded before.
			if (page == 1) {
				books.clear();
			}
			if (items != null && !items.isEmpty()) {
				books.addAll(items);
			} else if (page > 1) {
				page--;
			}
			adapter.getItems();
			adapter.notifyDataSetChanged();
			// The empty state shows only when no book is loaded at all.
			stateHelper.setState(books.isEmpty() ? ListStateHelper.STATE_EMPTY : ListStateHelper.STATE_NORMAL);
		}
	}

	@Override
	public void onFailure(Object error) {
		listView.onRefreshComplete();
		// A failed later page steps back as an empty one does, so the same page is asked for
		// again.
		if (page > 1) {
			page--;
		}
		// The error state is set on every failure, even when earlier pages are still in the list.
		stateHelper.setState(ListStateHelper.STATE_ERROR);
	}

	/** a book bought from its detail screen */
	public void onEventMainThread(ExercisePayEvent event) {
		if (event.exercisesId != null) {
			// An event without an id marks nothing.
			adapter.markPurchased(event.exercisesId);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
