/*
 * Shows VIP history rows from a cursor loader with id 13 in a pull-to-refresh list, and fetches
 * the history from the server once. initData registers a VipObserver on the VipTable URI before
 * starting the loader, and each finished load builds a fresh adapter for both the list and the
 * observer. onSuccess puts the state back to normal and switches to empty when the server reports
 * a total count of 0. onFailure shows the error state, and onDestroy unregisters the observer.
 */
package com.calsazo.education.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.data.VipCursorAdapter;
import com.calsazo.education.data.VipCursorLoader;
import com.calsazo.education.data.VipObserver;
import com.calsazo.education.model.VipHistoryModel;
import com.calsazo.education.model.VipTable;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.VipHistoryRequest;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.NetworkUtil;
import com.calsazo.education.R;

public class VipFragment extends FrameFragment
		implements android.support.v4.app.LoaderManager.LoaderCallbacks, View.OnClickListener,ResultCallback {
	private View rootView;
	PullToRefreshListView listView;
	private VipObserver observer;
	private VipCursorLoader cursorLoader;
	VipCursorAdapter adapter;
	private ListStateHelper stateHelper;

	final  String[] queryArgs =  new String[2];

	private int[] bindViewIds = new int[] {};

	private boolean historyRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
  }

  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState){

    rootView = inflater.inflate(R.layout.vip, null);

    listView = (PullToRefreshListView) rootView.findViewById(R.id.vip_list);

	listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setOnRefreshListener(new VipRefreshListener(this));

	stateHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity() , ListStateHelper.TYPE_VIP);
	stateHelper.setState(ListStateHelper.STATE_NORMAL);

    return rootView;

  }

	@Override
	protected final void initData(){
		observer = new VipObserver(getActivity());
		// Registered on the application context's resolver with descendant notifications on, so
		// changes under any URI below VIPURL reach the observer; onDestroy removes it from the
		// same resolver.
		getActivity().getApplicationContext().getContentResolver().registerContentObserver(VipTable.Columns.VIPURL, true,
				observer);

		// The observer already exists when the loader starts, so onLoadFinished can hand it the
		// adapter.
		getLoaderManager().initLoader(13, null, this);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		cursorLoader = new VipCursorLoader(getActivity());
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data){
		Cursor cursor = (Cursor) data;
		cursor.getCount();

		adapter = new VipCursorAdapter(getActivity(), cursor, VipCursorLoader.COLUMNS, bindViewIds);

		listView.setAdapter(adapter);
		// The observer is given every new adapter, so it refers to the adapter the list currently
		// shows.
		observer.setAdapter(adapter);

		// The first cursor load requests page 1 with 10 per page and no loading indicator; the rows
		// it stores load the cursor again, which must not ask again.
		if (!historyRequested) {
			historyRequested = true;
			requestVipHistory(Boolean.valueOf(false), 10, 1);
		}

		// With no network the state is set to error whatever rows the cursor holds.
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
			stateHelper.setState(ListStateHelper.STATE_ERROR);
		}else {
			adapter.getCount();
		}
	}


	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's reference to the cursor being reset; swapCursor does not close it.
		adapter.swapCursor(null);

	}

	@Override
	public final void reloadData() {


	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
    super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// observer is set only in initData, so this check covers a fragment destroyed before
		// initData ran.
		if (observer != null) {
			getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(observer);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns without sending a request when no activity is attached, because the request is built
	 * from it; showLoading is passed through unchanged.
	 */
	public final void requestVipHistory(Boolean showLoading, int pageSize, int pageNo) {
			if(getActivity() == null){
				return;
			}

			VipHistoryRequest request = new VipHistoryRequest(getActivity());

			request.setCallback(this);

			request.request(showLoading, pageSize, pageNo);
	}

	@Override
	public final void onSuccess(Object object){

		// Normal is set first, so a non-empty response clears an earlier empty or error state.
		stateHelper.setState(ListStateHelper.STATE_NORMAL);

		if(object != null){
			if(object instanceof VipHistoryModel){
        VipHistoryModel vipHistoryModel = (VipHistoryModel) object;
        if (vipHistoryModel != null) {
          // Emptiness is judged by the server's totalcount, not by the rows in this page.
          if(vipHistoryModel.result.totalcount == 0){
            stateHelper.setState(ListStateHelper.STATE_EMPTY);

          }
				}
			}
		}
	}

	@Override
	public final void onFailure(Object object){
		stateHelper.setState(ListStateHelper.STATE_ERROR);
	}

}
