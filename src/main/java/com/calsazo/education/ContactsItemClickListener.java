/*
 * Opens the user page of a tapped contact row when that row carries a user id.
 */
package com.calsazo.education;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * 邀请页的联系人: a contact who uses the app opens that user's page.
 */
final class ContactsItemClickListener implements AdapterView.OnItemClickListener {
	final InviteFriendsActivity activity;

	ContactsItemClickListener(InviteFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not cursor rows are ignored.
		if (!(item instanceof Cursor)) return;
		Cursor cursor = (Cursor) item;
		// getColumnIndex gives -1 for a missing column, which is turned into a null id.
		int column = cursor.getColumnIndex("user_id_new");
		String userId = column < 0 ? null : cursor.getString(column);
		// Null or empty ids open nothing.
		if (userId != null && userId.length() > 0) {
			FriendDetailActivity.start(activity, userId);
		}
	}
}
