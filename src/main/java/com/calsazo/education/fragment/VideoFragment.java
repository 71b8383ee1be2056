/*
 * Lists videos from a cursor loader and asks the server for the video list once the first cursor
 * arrives. The "bg_type" argument, which newInstance sets to 1 along with a "chapter_id", picks
 * the state helper type and the item background, and is passed to ChapterDataStore.load, the
 * loader and the request. Without arguments it stays 0 and chapterId stays -1. initData starts
 * loader 16, onLoadFinished builds a new adapter for every cursor, and onDestroy destroys the
 * loader. Network results only move the list to the empty or error state.
 */
package com.calsazo.education.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.VideoCursorAdapter;
import com.calsazo.education.data.ChapterDataStore;
import com.calsazo.education.loader.VideoCursorLoader;
import com.calsazo.education.model.VideoListModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.VideoListRequest;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.R;

public class VideoFragment extends FrameFragment
    implements android.support.v4.app.LoaderManager.LoaderCallbacks, View.OnClickListener, ResultCallback {
  int[] viewIds = new int[] { R.id.iv_video_photo, R.id.tv_video_name, R.id.tv_video_time, R.id.tv_video_comment_num,
      R.id.tv_video_description, R.id.video_comment_ll };
  private PullToRefreshListView listView;
  private VideoCursorLoader cursorLoader = null;
  private VideoCursorAdapter adapter = null;
  /**
   * 0 by default and 1 for a chapter; any other value gets no item background in onLoadFinished.
   */
  private int backgroundType = 0;
  private ListStateHelper stateHelper;
  /**
   * Stays -1 unless bg_type is 1 and a chapter id is read.
   */
  private long chapterId = -1;
  private boolean requested = false;

  @Override
  protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_video, null);

    listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
    if (getArguments() != null) {
      Bundle args = getArguments();
      backgroundType = args.getInt("bg_type");
      if (backgroundType == 1) {
        chapterId = args.getLong("chapter_id");
      }
      // Pull to refresh is turned off only when arguments exist; a fragment built without them
      // keeps the list's existing mode.
      listView.setMode(PullToRefreshBase.Mode.DISABLED);

    }
    ChapterDataStore.load(getActivity(), backgroundType);

    if (backgroundType == 1) {
      stateHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_CHAPTER_VIDEO);
    } else {
      stateHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_DEFAULT_VIDEO);
    }
    stateHelper.setState(ListStateHelper.STATE_NORMAL);
    return view;
  }

  /**
   * Every instance built here is a chapter instance: bg_type 1 plus the given chapter id.
   */
  public static VideoFragment newInstance(long chapterId) {
    VideoFragment videoFragment = new VideoFragment();
    Bundle param = new Bundle();
    param.putInt("bg_type", 1);
    param.putLong("chapter_id", chapterId);
    videoFragment.setArguments(param);
    return videoFragment;
  }

  /**
   * The mode argument receives the bg_type value, and the result comes back through onSuccess or
   * onFailure.
   */
  final void requestVideoList(long chapterId, int mode) {
    VideoListRequest request = new VideoListRequest(getActivity());
    request.setCallback(this);
    request.request(chapterId, mode);
  }

  @Override
  protected final void initData() {
    // Loader id 16 matches the id destroyed in onDestroy; initLoader reuses an existing loader
    // with that id instead of creating a new one.
    getLoaderManager().initLoader(16, null, this);
  }

  @Override
  public final void reloadData() {

  }

  @Override
  public final void onSuccess(Object o) {
    if (o instanceof VideoListModel) {
      VideoListModel videoListModel = (VideoListModel) o;
      // Only an absent or empty result changes the state; a non-empty result leaves the state as
      // it is.
      if(videoListModel.result == null || videoListModel.result.size() <= 0){
        stateHelper.setState(ListStateHelper.STATE_EMPTY);
      }
    }
  }

  @Override
  public final void onFailure(Object o) {
    stateHelper.setState(ListStateHelper.STATE_ERROR);
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // The loader gets the application context rather than the activity, along with backgroundType.
    cursorLoader = new VideoCursorLoader(getActivity().getApplicationContext(), backgroundType);
    return cursorLoader;
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
      Cursor cursor = (Cursor) data;
      // A new adapter is built for every finished load, pairing VideoCursorLoader.COLUMNS with
      // viewIds.
      adapter = new VideoCursorAdapter(getActivity(), cursor, VideoCursorLoader.COLUMNS, viewIds);
      if (backgroundType == 1) {
        adapter.setItemBackground(R.color.pressed);
      } else {
        if (backgroundType == 0) {
          adapter.setItemBackground(R.color.W1);
        }
      }
      listView.setAdapter(adapter);

      // The first finished cursor load sends the network request, with the chapter id and bg_type
      // passed as the mode. The request stores the videos, which reloads the cursor: asking again
      // on every load would never end.
      if (!requested) {
        requested = true;
        requestVideoList(chapterId, backgroundType);
      }
  }


  @Override
  public void onLoaderReset(Loader loader) {
    // Releases the adapter's cursor so the loader can close it; swapCursor does not close the old
    // cursor itself.
    adapter.swapCursor(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Destroying loader 16 stops cursor deliveries once the fragment is gone.
    getLoaderManager().destroyLoader(16);
  }
}
