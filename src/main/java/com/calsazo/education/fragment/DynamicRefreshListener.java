package com.calsazo.education.fragment;

import com.calsazo.education.model.DynamicItem;
import com.handmark.pulltorefresh.library.l;

import java.util.ArrayList;

/**
 * a() reloads the feed from the newest dynamic, b() loads the dynamics after the last one shown
 * (its id is the request's keyword).
 */
final class DynamicRefreshListener implements l {
	final LearnCircleDynamicFragment fragment;

	DynamicRefreshListener(LearnCircleDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		fragment.firstPage = true;
		fragment.searchKeyword = "";
		fragment.loadDynamics(fragment.fragmentType, "10", fragment.searchKeyword, fragment.selectedUserId, fragment.knowledgeId);
	}

	@Override
	public final void b() {
		fragment.firstPage = false;
		ArrayList<DynamicItem> items = fragment.adapter == null ? null : fragment.adapter.getItems();
		fragment.searchKeyword = items == null || items.isEmpty() ? ""
				: items.get(items.size() - 1).getDynamicItemCommon().getId();
		fragment.loadDynamics(fragment.fragmentType, "10", fragment.searchKeyword, fragment.selectedUserId, fragment.knowledgeId);
	}
}
