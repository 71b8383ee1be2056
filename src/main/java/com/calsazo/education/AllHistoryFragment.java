/*
 * Lists the user's question history in a pull-to-refresh list fed by a cursor loader over local
 * problem rows, and asks the server for more pages through HistoryRequest. createContentView
 * builds the list, the empty view and three camera buttons. initData registers a ProblemObserver
 * and starts the loader. Each finished load creates or refreshes the adapter, hands it and a new
 * HistoryListener to the observer, then updates the empty state and reports the row count.
 * setRefreshing switches the adapter's editable mode, and while that mode is on the empty-state
 * and count updates are skipped.
 */
package com.calsazo.education;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.FavoriteCursorAdapter;
import com.calsazo.education.data.ProblemChangeListener;
import com.calsazo.education.data.ProblemLoader;
import com.calsazo.education.data.ProblemObserver;
import com.calsazo.education.model.Problem;
import com.calsazo.education.network.HistoryRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class AllHistoryFragment extends FrameFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {

	/**
	 * Mode values understood by loadByMode; other values make it do nothing.
	 */
	static int refreshMode = 1;
	static int loadMoreMode = 2;
	PullToRefreshListView pullRefreshList;
	FavoriteCursorAdapter adapter;
	private ProblemObserver contentObserver;
	private ProblemLoader problemLoader;
	private HistoryRequest historyRequest;
	private View emptyView;
	private ImageView emptyTakeImage;
	private RelativeLayout emptyLayout;
	private ImageView emptyTakeIv;
	private ImageView cameraButton;
	/**
	 * Target views paired in order with ProblemLoader.COLUMNS when the adapter is built.
	 */
	int[] viewIds = {R.id.name, R.id.subject_text, R.id.body, R.id.photo};

	public final int firstLoaderId = 1023;
	public final int secondLoaderId = 1024;
	private int pageSize = 9;
	/**
	 * True while the adapter is editable; updateEmptyState and notifyCountChanged return early
	 * until it is false again.
	 */
	Boolean refreshing = false;
	/**
	 * Receives the adapter's row count as an Integer after each finished load, but only outside
	 * editable mode.
	 */
	ResultCallback countListener;
	private ListStateHelper<PullToRefreshListView> listStateHelper;
	private ProblemChangeListener listener;

	/**
	 * Refresh asks with a null anchor. Load-more passes the "id" of the last row: with 20 rows it
	 * reads row 19. With no rows the anchor stays null, so load-more then asks like a refresh,
	 * just with isRefresh false.
	 */
	static void loadByMode(AllHistoryFragment fragment, int mode) {
		String max = null;
		if (mode == refreshMode) {
			fragment.loadProblems(true, null);
		} else if (mode == loadMoreMode) {
			int count = fragment.adapter.getCount();
			if (count > 0) {
				// the id of the last loaded item marks where the next page starts
				Cursor item = (Cursor) fragment.adapter.getItem(count - 1);
				max = item.getString(item.getColumnIndex("id"));
			}
			fragment.loadProblems(false, max);
		}
	}

	public final void setCountListener(ResultCallback countlistener) {
		this.countListener = countlistener;
	}

	/**
	 * -1 means no load has finished yet; updateEmptyState treats it like an empty list.
	 */
	private int getItemCount() {
		return adapter != null ? adapter.getCount() : -1;
	}

	@Override
	protected final View createContentView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.history, null);
		emptyLayout = (RelativeLayout) contentView.findViewById(R.id.empty);
		pullRefreshList = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
		ListView actualListView = pullRefreshList.getRefreshableView();
		actualListView.setVerticalScrollBarEnabled(true);
		// The empty view is inflated on its own and added into the empty layout, so its take_image
		// button joins the other two camera buttons in onClick.
		emptyView = getLayoutInflater(savedInstanceState).inflate(R.layout.main_list_empty, null);
		emptyTakeImage = (ImageView) emptyView.findViewById(R.id.take_image);
		emptyLayout.addView(emptyView);
		emptyTakeIv = (ImageView) contentView.findViewById(R.id.empty_take_iv);
		cameraButton = (ImageView) contentView.findViewById(R.id.camera_ib);
		cameraButton.setOnClickListener(this);
		emptyTakeIv.setOnClickListener(this);
		emptyTakeImage.setOnClickListener(this);

		// BOTH allows pulling from the top and from the end; setRefreshing narrows this to the end
		// only while editing.
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshList.setOnRefreshListener(new HistoryRefreshListener(this));
		listStateHelper = new ListStateHelper<PullToRefreshListView>(pullRefreshList, getActivity(),
				ListStateHelper.MODE_HISTORY);

		return contentView;

    }

	@Override
	protected final void initData() {
        // Registered on the application context with descendants included, so changes under any
        // child of Problem.Columns.URI reach the observer. onDestroy unregisters it through the
        // same context.
        contentObserver = new ProblemObserver(getActivity());
        getActivity().getApplicationContext().getContentResolver()
				.registerContentObserver(Problem.Columns.URI, true, contentObserver);

		// Loader id 3 is not checked: onCreateLoader always returns a new ProblemLoader.
		getLoaderManager().initLoader(3, null, this);
	}


	@Override
	public final void onInitDone() {
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		problemLoader = new ProblemLoader(getActivity().getApplicationContext());
		return problemLoader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		if (adapter != null) {
			// a reload keeps the adapter, so the list's position and manage mode stay
			adapter.swapCursor(cursor);
		} else {
			// The observer gets the adapter only once, on the first load, because later loads
			// reuse the same adapter.
			adapter = new FavoriteCursorAdapter(getActivity(), cursor,
					ProblemLoader.COLUMNS, viewIds);
			pullRefreshList.setAdapter(adapter);
			contentObserver.setAdapter(adapter);
		}
        Logger.e("题目数量", String.valueOf(cursor.getCount()));
        // Each finished load installs a fresh HistoryListener on the observer, replacing the
        // previous one.
        listener = new HistoryListener(this);
        contentObserver.setChangeListener(listener);

		updateEmptyState();
        notifyCountChanged();
	}

	private void loadProblems(boolean isRefresh, String max) {

        // A detached fragment has no context for the request, so the load is dropped.
        if (getActivity() == null) return;
        historyRequest = new HistoryRequest(getActivity());

        HistoryCallback historyCallback =  new HistoryCallback(this);
        historyRequest.setCallback(historyCallback);
        historyRequest.request(isRefresh, max);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the cursor the loader is about to release, so the adapter never reads it
		// afterwards.
		adapter.swapCursor(null);
	}

    /**
     * Expects the adapter to exist already, since the count is read from it without a null check.
     */
    protected final void notifyCountChanged() {
        if (refreshing) {
            return;
        }
        Integer count = adapter.getCount();
        if (countListener != null) {
            countListener.onSuccess(count);
        }
    }

	/**
	 * true makes the adapter editable and allows pulling only from the end; false restores both
	 * directions. Needs the adapter to exist, though the list is null-checked.
	 */
	public final void setRefreshing(Boolean refleshing) {

        if(refleshing){
            if(pullRefreshList != null){
                pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
		}else {
            if(pullRefreshList != null){
                pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
            }
		}
        this.refreshing = refleshing;
		adapter.setEditable(refleshing);
        AllHistoryFragment.this.adapter.notifyDataSetChanged();
	}

	/**
	 * With rows, the empty layout hides and the camera button shows, plus a toast when offline.
	 * With no rows or no adapter, offline hands the list helper state 1, while online shows the
	 * empty layout and hides the camera button.
	 */
	protected final void updateEmptyState() {
        if (refreshing) {
            return;
        }
        if (getItemCount() != 0 && getItemCount() != -1) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
            }

            emptyLayout.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            if(!NetworkUtil.isNetworkAvailable(getActivity())){
				listStateHelper.setState(1);

			}else{
				emptyLayout.setVisibility(View.VISIBLE);
				cameraButton.setVisibility(View.GONE);
			}
		}

	}

	public final void setCameraVisible(Boolean visble) {
		if (visble) {
			cameraButton.setVisibility(View.VISIBLE);
		} else {
			cameraButton.setVisibility(View.GONE);
		}
	}

	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AllHistoryFragment.class.getName());
    }

	@Override
	public void onDestroy() {

		if (getActivity() != null) {
			getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
		}

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(AllHistoryFragment.class.getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.empty_take_iv:
			case R.id.take_image:
			case R.id.camera_ib:
				// Taps that come too quickly, or while HomeActivity has no instance, are ignored,
				// because both the events and the camera go through that instance.
				if (AppUtil.isFastCameraClick() || HomeActivity.getInstance() == null) {
					return;
				}
				MobclickAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
				TCAgent.onEvent(HomeActivity.getInstance(), "Sub_Cam_Open");
				AppUtil.openCamera(HomeActivity.getInstance());
				break;
		}
	}
}
