/*
 * Both pulls go through load(), which calls the loader for fragment.mode. a() first resets page to
 * 1, while b() uses the page the fragment currently holds.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

/**
 * 找好友列表的下拉/上拉: pull-down reloads the first page of the current mode, pull-up the next page.
 */
final class FindFriendRefreshListener implements com.handmark.pulltorefresh.library.l<ListView> {
	final FindFriendFragment fragment;

	FindFriendRefreshListener(FindFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.page = 1;
		load();
	}

	@Override
	public void b() {
		load();
	}

	private void load() {
		// Modes 0, 1 and 3 pass the page as a string; mode 2 ignores page and loads by position,
		// sort, radius and the unfollowed flag; any other mode loads nothing.
		switch (fragment.mode) {
			case 0:
				fragment.loadWhoAddList(fragment.page + "");
				break;
			case 1:
				fragment.loadSupportList(fragment.page + "");
				break;
			case 2:
				fragment.loadFriendList(fragment.longitude, fragment.latitude, fragment.sortType, fragment.radius, fragment.onlyUnfollowed + "");
				break;
			case 3:
				fragment.loadRankList(fragment.page + "");
				break;
			default:
				break;
		}
	}
}
