/*
 * a() sets the fragment's pageNumber back to 1 and asks for page 1, ten per page, for the
 * fragment's grade, subject and knowledge point. b() asks for the current pageNumber, which this
 * class sets only in a().
 */
package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.l;

/**
 * a() reloads the recommended specials from page 1, b() loads the next page.
 */
final class RecommendRefreshListener implements l {
	final LearnCircleRecommemndFragment fragment;

	RecommendRefreshListener(LearnCircleRecommemndFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		fragment.pageNumber = 1;
		fragment.requestRecommend("1", "10", fragment.gradeId, fragment.subjectId, fragment.knowledgePointId);
	}

	@Override
	public final void b() {
		fragment.requestRecommend("" + fragment.pageNumber, "10", fragment.gradeId, fragment.subjectId, fragment.knowledgePointId);
	}
}
