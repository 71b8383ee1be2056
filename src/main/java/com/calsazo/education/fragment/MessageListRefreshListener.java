package com.calsazo.education.fragment;

import android.widget.ListView;

/**
 * 消息列表的下拉/上拉: pull-down reloads the first page, pull-up asks for the page after the
 * oldest stored message.
 */
final class MessageListRefreshListener implements com.handmark.pulltorefresh.library.l<ListView> {
	final MessageListFragment fragment;
	final Long[] lastUserId;

	MessageListRefreshListener(MessageListFragment fragment, Long[] lastUserId) {
		this.fragment = fragment;
		this.lastUserId = lastUserId;
	}

	@Override
	public void a() {
		fragment.loadMessages(true, fragment.messageType, userId(), false);
	}

	@Override
	public void b() {
		fragment.loadMessages(false, fragment.messageType, userId(), true);
	}

	private long userId() {
		return lastUserId != null && lastUserId.length > 0 && lastUserId[0] != null ? lastUserId[0] : 0L;
	}
}
