package com.calsazo.education;

import com.handmark.pulltorefresh.library.l;

/**
 * 评价列表的下拉 (a) 和上拉 (b): the list is the one page the fragment loads, so both reload it.
 */
final class EvaluateListRefreshListener implements l {
	final EvaluateListFragment fragment;

	EvaluateListRefreshListener(EvaluateListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		fragment.initData();
	}

	@Override
	public void b() {
		fragment.initData();
	}
}
