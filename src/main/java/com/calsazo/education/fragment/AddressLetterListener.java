/*
 * Turns a side-bar letter touch into a jump: the letter's first character asks the contact adapter
 * where its section starts.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.contacts.SideBar;

/**
 * 通讯录字母索引: jumps the list to the first contact of the touched letter.
 */
final class AddressLetterListener implements SideBar.OnLetterChangedListener {
	final MyAddressListFragment fragment;

	AddressLetterListener(MyAddressListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLetterChanged(String letter) {
		// A null or empty letter is stopped here because charAt(0) would throw on it.
		if (fragment.contactAdapter == null || letter == null || letter.isEmpty()) return;
		int position = fragment.contactAdapter.getPositionForSection(letter.charAt(0));
		// A position of -1 means no contact is under that letter, so the list stays where it is.
		if (position != -1) fragment.listView.setSelection(position);
	}
}
