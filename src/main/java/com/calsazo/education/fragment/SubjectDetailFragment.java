/*
 * Shows a subject's replies in a pull-to-refresh list and posts new replies from an input bar.
 * Reply loads go through ReplyLoader and come back to onSuccess. Page one builds a fresh
 * ReplyAdapter, while later pages append to that adapter's own reply list, guided by pageNo, page,
 * lastReplyCount and replyOffset. Sending goes through CommentLoader with the topic author id
 * captured from page one, and a created post opens AnswerDetailActivity. Every failure resets the
 * input view, then either toasts the server message or turns the empty view into a retry prompt.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.SubjectDetailActivity;
import com.calsazo.education.adapter.ReplyAdapter;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.model.CreatePostData;
import com.calsazo.education.network.CommentLoader;
import com.calsazo.education.network.ReplyLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.Callback;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.InputView;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.R;

public class SubjectDetailFragment extends FrameFragment implements AdapterView.OnItemClickListener, ResultCallback, Callback {
	private static final String TAG = SubjectDetailFragment.class.getName();
	private PullToRefreshListView listView;
	private ImageView emptyImage;
	private TextView promptText;
	private RelativeLayout emptyView;
	private ReplyAdapter repliesAdapter;
	private ReplyLoader replyLoader;
	/**
	 * Records the page of the load in flight; onSuccess treats 1 as a full reload and any other
	 * value as an append.
	 */
	private int pageNo = 1;
	private int replyOffset; // index in the new replies from which they are appended
	private int lastReplyCount; // the count of reply in the last request
	private boolean noMoreData = false;
	private String[] tags = new String[] {"Good", "Day"};
	private CommentLoader commentLoader;
	public RelativeLayout inputBar;
	/**
	 * Handed to ReplyLoader.load as its type argument by initData, and raised by one after each
	 * response holding at least 10 replies.
	 */
	public int page = 1;
	SubjectDetailActivity activity;
	String subjectId;
	public InputView inputView;
	private String topicAuthorId;
	private String userId;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle icicle) {
		View view = inflater.inflate(R.layout.subject_detail_list, null);
		activity = (SubjectDetailActivity)getActivity();

		subjectId = activity.subjectId;
		listView = (PullToRefreshListView) view.findViewById(R.id.subject_detail_list);
		inputBar = (RelativeLayout) view.findViewById(R.id.subject_detail_input_bar);
		// The input view is bound to the input bar, the list and the subject id, and reports sends
		// back through onSend.
		inputView = new InputView(activity, inputBar, "3", listView, subjectId);
		inputView.setSendListener(this);

		// init empty view
		emptyView = (RelativeLayout) view.findViewById(R.id.answer_earn_score_empty);
		emptyImage = (ImageView) view.findViewById(R.id.green_boy);
		promptText = (TextView) view.findViewById(R.id.first_prompt);
		listView.a(emptyView);
		
		replyLoader = new ReplyLoader(activity);
		replyLoader.setCallback(this);

		listView.setOnItemClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new SubjectDetailRefreshListener(this));
		commentLoader = new CommentLoader("subject", activity);
		commentLoader.setCallback(this);

		return view;
	}

	// 发布贴子
	@Override
	public final void onSend() {
		// The user id is read at send time and kept, so the success path can pass it on to
		// AnswerDetailActivity.
		userId = UserSession.getUserInfo(activity).getUser_id();
		String issue = "1";
		String content = inputView.content;
		String answerText= inputView.answerText ;
		// topicAuthorId is set only when page one of replies arrives, so a send made before that
		// passes null.
		commentLoader.createPost(subjectId, content, answerText, topicAuthorId, issue);
	}



	public final void loadPage(int nextPage, int type, String topicID) {
		// Clearing the activity's accepted flag before each request lets the response decide again
		// whether the list has reached its end.
		activity.accepted = false;
		// The empty view shows a running loading animation until onSuccess hides it or onFailure
		// swaps in the failure image.
		emptyImage.setImageResource(R.anim.loading_anim);
		((AnimationDrawable)emptyImage.getDrawable()).start();
		promptText.setText("正在加载...");
		this.pageNo = nextPage;
		replyLoader.load(type, topicID);
	}
	
	@Override
	protected final void initData() {
		page = 1;// 当刷新列表的时候，统一加载第一页。page 执行加 1 操作
		loadPage(1, page, subjectId);
	}
	
	@Override
	public final void reloadData() {
	}

	@Override
	public final void onSuccess(Object result2) {
		// The input bar is hidden when the host activity's author flag is the string "true", and
		// shown otherwise.
		if ("true".equals(activity.author)) {
			inputBar.setVisibility(View.GONE);
		} else {
			inputBar.setVisibility(View.VISIBLE);
		}
		emptyView.setVisibility(View.GONE);
		
		if (result2 instanceof AnswerDetailOuterWhole) {
			AnswerDetailOuterWhole outerWhole = (AnswerDetailOuterWhole)result2;
			
			if (outerWhole != null && outerWhole.result != null && outerWhole.result.replies != null) {
				if (1 == this.pageNo) {// 点击刷新，意思是只要刷新都会从第一页开始
					// A page of fewer than 10 replies marks the end on the activity; a full page
					// of 10 advances page instead.
					if (outerWhole.result.replies.size() < 10) {// 判断有没有滑动到页面底部
						activity.accepted = true;// 本页已经到底
					} else {
						page ++;// 本页不是最后一页，页面加载完毕，page++
					}
					// just reset lastReplyCount
					this.lastReplyCount = outerWhole.result.replies.size();
					this.repliesAdapter = null;
					this.repliesAdapter = new ReplyAdapter(this, activity, outerWhole, activity.author);
					listView.setAdapter(this.repliesAdapter);
					// The topic author comes from the first topic entry, so the page-one response
					// must carry at least one topic.
					topicAuthorId = outerWhole.result.topics.get(0).author._id;
				} else {
					if (outerWhole.result.replies.size() < 10) {
						activity.accepted = true;// 本页已经到底
					} else {
						page ++;// 本页不是最后一页，下页加载page 自增
					}

					// Example: the last response held 4 replies and this one holds 7, so the
					// offset becomes 4 and replies 4 to 6 are appended. If this one also holds 4,
					// noMoreData is set and nothing is added. After a full 10, the offset is 0 and
					// the whole response is appended.
					if (10 != this.lastReplyCount) {
						if ( outerWhole.result.replies.size() == this.lastReplyCount ) {
							noMoreData = true;
						} else {
							this.replyOffset = this.lastReplyCount;
							noMoreData = false;
						}
					} else {
						this.replyOffset = 0;
						noMoreData = false;
					}
					lastReplyCount = outerWhole.result.replies.size();
					// Replies are appended into the adapter's own outerWhole, so later pages need
					// the adapter built by page one; without it they are dropped.
					if (!noMoreData && this.repliesAdapter != null) {
						ReplyAdapter adapter = this.repliesAdapter;
						int offset = this.replyOffset;
						int size = outerWhole.result.replies.size();
						if (offset == 0) {
							adapter.outerWhole.result.replies.addAll(outerWhole.result.replies);
						} else {
							for (; offset < size; offset++) {
								adapter.outerWhole.result.replies.add(outerWhole.result.replies.get(offset));
							}
						}
						this.repliesAdapter.notifyDataSetChanged();
					}
				}
			}
			// Ends the pull-to-refresh indicator for every reply response, including one with no
			// replies.
			listView.onRefreshComplete();
		} else if (result2 instanceof CreatePostData){
			inputView.reset(true);
			// The score, accept flag and topic author are passed blank; only the subject id and
			// the poster's id are filled.
			openAnswerDetail("", "", subjectId, userId, "");
		}
	}

	@Override
	public final void onFailure(Object obj) {
		// The input view is reset for every failure, before the type checks.
		inputView.reset(false);
		if (obj instanceof CreatePostData) {
			ToastUtil.show((Context) activity, ((CreatePostData) obj).msg);
		} else if (obj == null) {
			emptyImage.setImageResource(R.drawable.empty);
			promptText.setText("网络不给力，刷新试试...");
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void openAnswerDetail(String score, String is_accept, String id, String author_id, String topic_auth_id) {
		Intent intent = new Intent(activity, AnswerDetailActivity.class);
		intent.putExtra("_id", id);
		intent.putExtra("author_id", author_id);
		intent.putExtra("topic_author_id", topic_auth_id);
		intent.putExtra("is_accept", is_accept);
		intent.putExtra("post_score", score);
		// Started through the host activity with request code 999 and a slide-left transition.
		activity.startActivityForResult(intent, 999);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		Logger.e(TAG, "position is" + position);
		// Positions 0 and 1 open nothing; position 2 maps to reply 0, so position p reads
		// replies.get(p - 2).
		if (position > 1) {
			final AnswerDetailOuterWhole outerWhole = repliesAdapter.outerWhole;
			String topic_auth_id = null;
			String author_id = null;
			String id = null;
			String is_accept = null;
			String score = null;
			// Requires at least one topic and one reply. The clicked row supplies only the reply
			// author; every other value comes from the first topic.
			if (outerWhole != null && outerWhole.result != null && outerWhole.result.topics != null && outerWhole.result.topics.size() != 0 && outerWhole.result.replies.size() != 0) {
				topic_auth_id = outerWhole.result.topics.get(0).author._id;
				id = outerWhole.result.topics.get(0).topic._id;
				is_accept = outerWhole.result.topics.get(0).topic.is_accept;
				score = outerWhole.result.topics.get(0).topic.score;
				author_id = outerWhole.result.replies.get(position - 2).author._id;
				openAnswerDetail(score, is_accept, id, author_id, topic_auth_id);
			}
		}
	}
}
