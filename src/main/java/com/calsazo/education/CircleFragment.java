/*
 * Shows a pull-to-refresh list of topics from a TopicLoader cursor, whose request type
 * onCreateLoader derives from listMode and sortType. The first onLoadFinished builds the adapter
 * and requests page one. GradeSubjectRequest does the network fetches with this fragment as
 * callback, and the loading flag keeps a second request from starting while one is pending.
 * onSuccess advances pageIndex and, for the first page only, switches the list to its empty or
 * normal state. Refreshes come from pull gestures, from a return with request 222 after posting
 * and from a RefreshEvent on the EventBus.
 */
package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.CircleListAdapter;
import com.calsazo.education.data.TopicLoader;
import com.calsazo.education.event.RefreshEvent;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.Logger;
import com.calsazo.education.model.TopicList;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class CircleFragment extends FrameFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, ResultCallback {

    public static String tabTag;

    public static int SORT_LATEST = 1; // 新作
    public static int SORT_HOT = 2; // 热门
    public static int SORT_ESSENCE = 3; // 精华
    private ShareInfoCallback adapterListener;

    private RelativeLayout headerLayout;

    /**
     * Set in onCreateLoader and sent with every topic request.
     */
    private int requestType = 0;
    /**
     * Starts at 1, goes up after each successful response and goes back to 1 on refresh.
     */
    int pageIndex = 1;
    int loadRefresh = 1;
    int loadMore = 2;
    private View loadingView;
    public String logTag = CircleFragment.class.getName();
    private View rootView;

    PullToRefreshListView listView;
    CircleListAdapter adapter;

    private CircleFragment fragment;
    private ListStateHelper<PullToRefreshListView> statusView;

    /**
     * 用户创建的的话题
     */
    int listMode = 0;
    int sortType;
    private String keyword;
    private String extra;

    int[] viewIds = { R.id.avatar, R.id.name, R.id.grade, R.id.content, R.id.photo, R.id.post_time_content };

    // Reloads from the first page or loads the page after the last item
    void loadPage(int mode) {
        // A refresh asks for page 1 with target 0 and resets firstPage so the empty check runs
        // again. Load-more needs at least one row and passes the last row's timestamp:
        // "lastmodify" for listMode 0 and "postCreateTime" otherwise. For example, with 20 rows in
        // listMode 2, row 19's postCreateTime is used.
        if (mode == loadRefresh) {
            pageIndex = 1;
            firstPage = true;
            loadTopics(true, 0L, listMode, pageIndex, sortType);
        } else if (mode == loadMore && adapter.getCount() > 0) {
            int lastPosition = adapter.getCount() - 1;
            Cursor item = (Cursor) adapter.getItem(lastPosition);
            loadTopics(false,
                    listMode == 0 ? item.getLong(item.getColumnIndex("lastmodify"))
                    : item.getLong(item.getColumnIndex("postCreateTime")), listMode, pageIndex, sortType);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Logger.e( logTag, "onLoadFinished" );
        // The first delivery builds the adapter and sends the first-page request; later ones (the
        // stored posts changed) only swap the cursor.
        if (adapter != null) {
            adapter.swapCursor(data);
            return;
        }
        adapter = new CircleListAdapter(getActivity(), fragment, data, TopicLoader.COLUMNS, viewIds, listMode != 0, headerLayout);
        adapter.setListType(listMode);
        listView.setOnItemClickListener(adapter);
        adapter.setCallback(adapterListener);
        listView.setAdapter( adapter );

        Logger.e( logTag, "onLoadFinished" );
        // The first delivery also starts the network fetch, using the current pageIndex (1 unless
        // something has changed it).
        loadTopics(true, 0, listMode, pageIndex, sortType);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Logger.e( logTag, "onLoaderReset" );
        adapter.swapCursor(null);
    }

    public final void setListMode(int mode) {
        this.listMode = mode;
    }

    private String tagId = "2";

    public final void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public final void setKeyword(String key) {
        keyword = key;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    private boolean loading = false;
    private boolean firstPage = true;
    TopicLoader topicLoader;

    /**
     * 得到loader
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.e( logTag, "onCreateLoader" );

        // Mapping: listMode 1 gives 3; listMode 0 gives 1, 2 or 7 for latest, hot or essence;
        // listMode 2 gives 6; listMode 3 gives 5. Any other combination leaves the earlier
        // requestType, which starts at 0.
        if (listMode == 1) {
            requestType = 3;
        } else if (listMode == 0) {
            if (sortType == SORT_LATEST) {
                requestType = 1;
            } else if (sortType == SORT_HOT) {
                requestType = 2;
            } else if (sortType == SORT_ESSENCE) {
                requestType = 7;
            }
        } else if (listMode == 2) {
            requestType = 6;
        } else if (listMode == 3) {
            requestType = 5;
        }

        topicLoader = new TopicLoader(getActivity().getApplicationContext(), requestType, null);
        return topicLoader;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // 222 is the request code used when NewPostActivity is started in onClick. The result code
        // is ignored, so any return triggers a refresh.
        if( requestCode == 222 ) { // 发帖后刷新
            refreshTopics();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_iv:
                Intent intent = new Intent(getActivity(), NewPostActivity.class);
                intent.putExtra("tag_id", "2");
                startActivityForResult(intent, 222);
                break;

            default:
                break;
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.circle, null);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register( this );

        Bundle args = getArguments();
        if (args != null) {
            // When arguments are present, a missing "tag_id" becomes null in place of the "2"
            // default, and a missing "ismine" becomes 0.
            tagId = args.getString("tag_id");
            listMode = args.getInt("ismine");
        }
        adapterListener = new CircleShareListener( this );

        listView = (PullToRefreshListView) rootView.findViewById( R.id.pull_refresh_list );
        loadingView = rootView.findViewById( R.id.view_loading );
        fragment  =  this;
        statusView = new ListStateHelper<PullToRefreshListView>( listView, getActivity(), 1 );
        statusView.setState(ListStateHelper.STATE_LOADING);
        rootView.findViewById(R.id.post_iv).setOnClickListener(this);
        listView.setOnRefreshListener( new CircleRefreshListener( this ) );
        // BOTH turns on pulling from the top and from the bottom, and CircleRefreshListener
        // handles both.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

		loadingView.setVisibility(View.VISIBLE);

        // In listMode 0 the host activity must be an EnterCircleActivityNew, or this cast throws.
        if(listMode == 0) {
            headerLayout = ((EnterCircleActivityNew)getActivity()).headerLayout;
        }
        return rootView;
    }

    /**
     * 刷新最热
     */
    public void onEventMainThread( RefreshEvent event ) {
        // Only the hot sort reacts. It restarts at page 1 with list 0 whatever listMode is, does
        // not reset firstPage and scrolls back to the top.
        if(sortType == SORT_HOT) {
            pageIndex = 1;
            loadTopics(true, 0, 0, pageIndex, sortType);
            listView.getRefreshableView().setSelection( 0 );
        }

    }

    @Override
    protected final void initData() {
        Logger.e( "doAfterCreate", "doAfterCreate" );
        if( getActivity() != null ) {
            // Starting loader 4 leads to onCreateLoader and then onLoadFinished.
            getLoaderManager().initLoader( 4, null, this );
        }
    }

    final void loadTopics(boolean start, long targetId, int list, int page, int sort) {
        if( getActivity() == null ) return ;

        // When offline, the fragment shows a toast and posts a CircleFragmentRefresher on the list
        // after 100 ms; no request is made.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.show( getActivity(), "没有网络了，检查一下吧！" );
            listView.postDelayed(new CircleFragmentRefresher(this), 100);
            return;
        }

        // Calls that arrive while a request is pending are dropped. onSuccess clears the flag, and
        // so does onFailure when its payload is a TopicListModel.
        if (!loading) {
            loading = true;

            GradeSubjectRequest request = new GradeSubjectRequest( getActivity() );
            request.setCallback(  this );
            request.requestTopics(tagId, start, targetId, list, requestType, sort, page, keyword , extra );
        }
    }

    @Override
    public final void reloadData() {
        Logger.log( "CircleFragment", "onResumeView() " + System.currentTimeMillis() );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
        if( adapter != null ) adapter.cancelTimer();
        Logger.log( "CircleFragment", "onDestroy() " + System.currentTimeMillis() );
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( CircleFragment.class.getName() );
        Logger.log("CircleFragment", "onResume() " + System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( CircleFragment.class.getName() );
        Logger.log( "CircleFragment", "onPause() " + System.currentTimeMillis() );
    }

    public final void showEmptyState() {
        // The empty state is set here only when the adapter holds exactly one row.
        if(adapter.getCount() == 1) {

            statusView.setState(ListStateHelper.STATE_EMPTY);
        }
    }

    @Override
    public final void onSuccess( Object data ) {
        if(data instanceof TopicListModel) {
            loadingView.setVisibility( View.GONE );
            listView.onRefreshComplete();

            loading = false;
            final TopicListModel model = (TopicListModel) data;
            // Goes up after every successful topic response, including one with no topics.
            pageIndex++;

            TopicList result = model.result;
            if (result != null) {
                // The empty-or-normal decision is made only for the first page after creation or a
                // refresh. Later pages leave the state view alone.
                if (firstPage) {
                    if (result.topics.size() <= 0) {
                        statusView.setState(ListStateHelper.STATE_EMPTY, listMode);

                    } else {
                        statusView.setState(ListStateHelper.STATE_NORMAL);
                    }
                    firstPage = false;
                }
            }
        }
    }
    @Override
    public final void onFailure( Object o ) {
        Logger.e( "zt", "onFailed" );
        loadingView.setVisibility( View.GONE );
        // The refresh spinner and the loading flag are reset only for a TopicListModel payload.
        // The state view is set to 1 in every case.
        if (o instanceof TopicListModel) {
            listView.onRefreshComplete();
            loading = false;
        }
        statusView.setState( 1 );
    }

    public final void refreshTopics() {
        // Stops the adapter's own loading first, then reloads from page 1.
        if( adapter != null ) {
            adapter.stopLoading();
        }
        loadPage(loadRefresh);
    }

    public final void scrollToTop() {
        if( listView != null ) {
            listView.getRefreshableView().setSelection( 0 );
        }
    }
}
