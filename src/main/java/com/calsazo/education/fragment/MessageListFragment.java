/*
 * Lists one section's messages, chosen by messageType, from a local message table through a cursor
 * loader, and asks the server for new ones. initData registers a content observer on the table and
 * starts loader 10, whose query keeps only the rows of this type. The first cursor creates the
 * adapter and sends the initial request, and later cursors only replace the adapter's cursor. On
 * success the section's unread flag, push count and notification are cleared and the list shows
 * the normal or empty state; on failure it shows the error state.
 */
package com.calsazo.education.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.R;
import com.calsazo.education.adapter.MessageListAdapter;
import com.calsazo.education.data.MessageListLoader;
import com.calsazo.education.data.MessageListObserver;
import com.calsazo.education.model.MessageListModel;
import com.calsazo.education.model.MessageListTable;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.ScoreRequest;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.xmpp.PushService;

public class MessageListFragment extends FrameFragment implements LoaderManager.LoaderCallbacks, ResultCallback {
	private final int pageSize = 10;

	/**
	 * Must be set with setMessageType before onCreateLoader runs, because the loader's selection
	 * and the unread reset in onSuccess both read it.
	 */
	int messageType;

	private ListStateHelper listHelper;

	MessageListAdapter adapter;

	/**
	 * These view ids are matched by position to MessageListLoader.COLUMNS when the adapter is
	 * built.
	 */
	int[] columnIds = { R.id.img_photo, R.id.tv_nickname, R.id.tv_msg, R.id.tv_content,
					R.id.tv_time };

	private NotificationManager notificationManager;

	PullToRefreshListView listView = null;

	boolean loading = false;

	private MessageListObserver contentObserver;

	String[] defaultKeywords = new String[] { "Good", "Day" };

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		// Later deliveries (the stored rows changed) only refresh the list; the request is sent once.
		if (adapter != null) {
			adapter.swapCursor(cursor);
			return;
		}

		// Built only on the first delivery, then shared with the list's item clicks and with the
		// content observer.
		adapter = new MessageListAdapter(getActivity(), cursor,
				MessageListLoader.COLUMNS,
				columnIds);

		adapter.setMessageType(messageType);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		contentObserver.setAdapter(adapter);

		// send request
		boolean loadByLastRecord = true;
		// With loadByLastRecord true, loadMessages resets the adapter before requesting; user id 0
		// and reload false are passed.
		loadMessages(false, messageType, 0, loadByLastRecord);

	}

	public final void setMessageType(int type) {
		this.messageType = type;
	}

	/**
	 * If loading by last row id and an adapter exists, the adapter is reset first; then a new
	 * ScoreRequest is sent that reports back to this fragment.
	 */
	public final void loadMessages(boolean reload, int type, long userId, boolean loadByLastRowId) {
		if (loadByLastRowId) {
			if (adapter != null) {
				adapter.reset();
			}
		}

		ScoreRequest scoreRequest = new ScoreRequest(getActivity());
		scoreRequest.setCallback(this);
		scoreRequest.requestMessages(reload, type, userId, loadByLastRowId);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		// Unregisters through the same application-context resolver that initData registered with.
		getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
		super.onDestroy();
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_list_main, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.message_list);
		listHelper = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_MESSAGE);
		listHelper.setState(ListStateHelper.STATE_LOADING);
		// Two-slot holder handed to the refresh listener; both entries start null.
		Long[] lastUserId = new Long[2];
		listView.setOnRefreshListener(new MessageListRefreshListener(this, lastUserId));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		return view;
	}

	@Override
	protected final void initData() {
		notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		contentObserver = new MessageListObserver(getActivity());
		getActivity().getApplicationContext().getContentResolver()
				.registerContentObserver(MessageListTable.Columns.URI, true, contentObserver);

		// init loader
		getLoaderManager().initLoader(10, null, this);
	}

	@Override
	public final void reloadData() {

	}

	@Override
	public final void onSuccess(Object dataModel) {

		listHelper.setState(ListStateHelper.STATE_NORMAL);
		// Each type clears its own unread flag, push count and notification, and the same number
		// serves as both the push key and the notification id; any other type clears nothing.
		if (1 == messageType) {
			UserSession.setHomeMessageUnread(getActivity(), 0);
			PushService.setPushCount(10041, 0);
			notificationManager.cancel(10041);
		} else if (2 == messageType) {
			UserSession.setInspectionUnread(getActivity(), 0);
			PushService.setPushCount(10040, 0);
			notificationManager.cancel(10040);
		} else if (3 == messageType) {
			UserSession.setSystemMessageUnread(getActivity(), 0);
			PushService.setPushCount(10070, 0);
			notificationManager.cancel(10070);
		}

		if (dataModel instanceof MessageListModel) {
			MessageListModel model = (MessageListModel) dataModel;
			// A null message list keeps the normal state; only an empty list switches the view to
			// the empty state.
			if (model.messages != null && model.messages.size() == 0) {
				if (getActivity() != null) {
					// list view should be empty
					listHelper.setState(ListStateHelper.STATE_EMPTY);
				}
			}
		}
	}

	@Override
	public final void onFailure(Object reason) {
		if (getActivity() != null) {
			listHelper.setState(ListStateHelper.STATE_ERROR);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		MessageListLoader loader = new MessageListLoader(getActivity());
		// The table keeps every section's messages; the list shows its own section.
		loader.setSelection(MessageListTable.Columns.TYPE + " = ?");
		loader.setSelectionArgs(new String[] { String.valueOf(messageType) });
		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the cursor so the adapter stops using it; the adapter exists only after the first
		// onLoadFinished.
		adapter.swapCursor(null);
	}
}
