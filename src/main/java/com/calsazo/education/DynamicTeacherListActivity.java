/*
 * Shows a paged, pull-to-refresh list of one teacher's dynamic items, with the teacher id arriving
 * as the "teacher_id" extra that launch sets. onCreate hides the layout's header and empty-state
 * views, attaches an adapter holding an empty list, wires refresh and click listeners built from
 * this activity, and requests the first page with no last id. Each request reports back to this
 * activity as its callback. onSuccess then replaces or appends the adapter items and, if the list
 * ends up empty, turns the empty-state panel into a single message button. Both callbacks end the
 * refresh animation and hide the loading page.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.DynamicListAdapter;
import com.calsazo.education.model.DynamicItem;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.network.DynamicRequest;
import com.calsazo.education.network.ResultCallback;

import java.util.ArrayList;

public class DynamicTeacherListActivity extends BaseFragmentActivity implements ResultCallback {
	private PullToRefreshListView listView;

	DynamicListAdapter adapter;
	private DynamicRequest dynamicRequest;
	/**
	 * Number of items asked for in every request.
	 */
	private int pageSize = 30;
	private String teacherId;

	/**
	 * The context is cast to Activity both to build the intent and to start it, so callers must
	 * pass an Activity.
	 */
	public static void launch(Context activity, String teacherId) {
		Intent intent = new Intent((Activity) activity, DynamicTeacherListActivity.class);
		intent.putExtra("teacher_id", teacherId);
		((Activity) activity).startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleTv.setText("老师动态");
		setContentView(R.layout.learn_circle_dynamic_fragment);
		teacherId = getIntent().getStringExtra("teacher_id");
		// The layout is shared, so the top bar and the empty message start hidden; onSuccess shows
		// the message again only when no items arrive.
		findViewById(R.id.top_layout).setVisibility(View.GONE);
		findViewById(R.id.friend_teacher_empty_message).setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.learn_circle_dynamic_list);
		adapter = new DynamicListAdapter(this);
		adapter.setItems(new ArrayList<DynamicItem>());
		listView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up gestures, and the listener built from this activity
		// handles both.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new DynamicTeacherRefreshListener(this));
		listView.setOnItemClickListener(new DynamicTeacherListItemClickListener(this));
		requestDynamics(null);
	}

	/**
	 * Each call replaces dynamicRequest with a fresh request that calls back here; lastId is null
	 * for the first page and otherwise passed as the paging point.
	 */
	void requestDynamics(String lastId) {
		dynamicRequest = new DynamicRequest(this, 1);
		dynamicRequest.setCallback(this);
		dynamicRequest.request(pageSize, teacherId, lastId);
	}

	/**
	 * While true, onSuccess replaces the adapter's items instead of appending to them.
	 */
	boolean firstLoad = true;

	@Override
	public final void onSuccess(Object data) {
		// The refresh indicator is stopped before the type check, so it ends even when the data is
		// not a DynamicMode.
		listView.onRefreshComplete();

		if (data instanceof DynamicMode) {
			DynamicMode model = (DynamicMode) data;

			if (firstLoad || adapter == null) {
				adapter.setItems(model.getDynamicList());
			} else {
				// A later page is appended to the current list, e.g. 30 shown plus 30 returned
				// gives 60, and the grown list is set back.
				ArrayList<DynamicItem> itemList = adapter.getItems();
				itemList.addAll(model.getDynamicList());
				adapter.setItems(itemList);
			}

			adapter.notifyDataSetChanged();

			// Empty result: the follow-student and nearby buttons are made invisible and the
			// follow-teacher button is reused as the message, with a click listener built from
			// this activity.
			if (adapter != null && (adapter.getItems() == null || adapter.getItems().size() == 0)) {
				this.findViewById(R.id.friend_teacher_empty_message).setVisibility(View.VISIBLE);
				this.findViewById(R.id.btn_follow_student).setVisibility(View.INVISIBLE);
				((Button) this.findViewById(R.id.btn_follow_teacher)).setText("该老师还没有动态哦");
				((Button) this.findViewById(R.id.btn_follow_teacher)).setOnClickListener(new DynamicTeacherBackClickListener(this));
				this.findViewById(R.id.btn_follow_nearby).setVisibility(View.INVISIBLE);
			}
		}
		// Runs for any data type, so the loading page never stays up after a successful callback.
		findViewById(R.id.loading_page).setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(Object data) {
		findViewById(R.id.loading_page).setVisibility(View.GONE);
		listView.onRefreshComplete();
	}
}
