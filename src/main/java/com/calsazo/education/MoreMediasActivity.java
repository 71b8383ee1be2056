package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.TeacherAudioAdapter;
import com.calsazo.education.network.AnswerLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 其他讲解: the other teachers' explanations of a question ("question_id", "subject_id"), paged;
 * tapping one buys or asks for it. A bought one returns RESULT_UPDATE_MEDIA.
 */
public class MoreMediasActivity extends BaseFragmentActivity {

	public static final int RESULT_UPDATE_MEDIA = 3001;

	Context context;
	TeacherAudioAdapter adapter;
	PullToRefreshListView pullView;
	String mediaText;
	boolean loading = false;
	int pageIndex = 1;
	String questionId;
	String subjectId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_medias);
		context = this;
		questionId = getIntent().getStringExtra("question_id");
		subjectId = getIntent().getStringExtra("subject_id");
		pullView = (PullToRefreshListView) findViewById(R.id.more_medias_list);
		pullView.setOnRefreshListener(new MoreMediasRefreshListener(this));
		pullView.a(new MoreMediasLoadMoreListener(this));
		loading = true;
		loadMedia(questionId, subjectId, pageIndex);
	}

	@Override
	public int titleRes() {
		return R.string.more_medias;
	}

	/** one page; page 1 replaces the list, later pages are added to it */
	void loadMedia(String questionId, String subjectId, int page) {
		AnswerLoader loader = new AnswerLoader(this);
		loader.setCallback(new MediaListResultCallback(this, page == 1 ? 1 : 2));
		loader.loadMoreMedias(questionId, subjectId, page);
	}

	/** a pull down starts again from the first page */
	static void resetPage(MoreMediasActivity activity) {
		activity.pageIndex = 1;
	}

	static void loadNextPage(MoreMediasActivity activity) {
		if (!activity.loading) {
			activity.loading = true;
			activity.loadMedia(activity.questionId, activity.subjectId, activity.pageIndex);
		}
	}

	/** buys the explanation with the wallet's gold */
	static void requestMedia(MoreMediasActivity activity, Context context, String mediaId, StepListener listener) {
		AnswerLoader loader = new AnswerLoader(context);
		loader.setCallback(new OptionalActionCallback(activity, listener));
		loader.buyAudio(mediaId);
	}
}
