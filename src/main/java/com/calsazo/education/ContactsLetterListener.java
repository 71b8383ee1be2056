package com.calsazo.education;

import com.calsazo.education.contacts.SideBar;

/**
 * 邀请页字母索引: jumps the contacts list to the first contact of the touched letter.
 */
final class ContactsLetterListener implements SideBar.OnLetterChangedListener {
	final InviteFriendsActivity activity;

	ContactsLetterListener(InviteFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String letter) {
		if (activity.contactsAdapter == null || letter == null || letter.isEmpty()) return;
		int position = activity.contactsAdapter.getPositionForSection(letter.charAt(0));
		if (position != -1) activity.contactsList.setSelection(position);
	}
}
