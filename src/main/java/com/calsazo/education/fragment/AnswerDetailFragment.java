/*
 * Shows an answer and its replies through two loads that share one callback. The first ReplyLoader
 * request uses the host's postId. From its replies, onSuccess picks the one whose author matches
 * the host's authorId, switches answer.answerId to that reply's id and loads again. The second
 * result is known by answerId no longer equalling postId, and it fills the reply list. The accept
 * button sends AnswerLoader.acceptAnswer for the current answerId.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.R;
import com.calsazo.education.adapter.AnswerDetailAdapter;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.network.AnswerLoader;
import com.calsazo.education.network.ReplyLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;

/**
 * 答案详情: one answer (the reply by the host's authorId) of a question in the circle (the host's postId)
 * with its replies. The question's author may accept it; the host then returns RESULT_OK with "accept" "true".
 */
public class AnswerDetailFragment extends FrameFragment implements ResultCallback, View.OnClickListener {

	/** plays an answer's voice; released when the screen closes */
	public MediaPlayer controller = new MediaPlayer();
	/**
	 * answerId starts as the host's postId and becomes the chosen reply's id after the first load;
	 * onSuccess tells the two stages apart by this change.
	 */
	public AnswerItem answer;

	AnswerDetailActivity host;
	TextView contentText;
	TextView authorText;
	Button acceptButton;
	ListView replyList;
	AnswerDetailAdapter adapter;

	/** the answer shown */
	public static class AnswerItem {
		public String answerId;
	}

	public AnswerDetailFragment() {
	}

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// The cast ties this fragment to AnswerDetailActivity, which supplies postId, authorId,
		// topicAuthorId and isAccept.
		host = (AnswerDetailActivity) getActivity();
		View view = inflater.inflate(R.layout.answer_detail_fragment, null);
		contentText = (TextView) view.findViewById(R.id.answer_content);
		authorText = (TextView) view.findViewById(R.id.answer_author);
		acceptButton = (Button) view.findViewById(R.id.answer_accept);
		replyList = (ListView) view.findViewById(R.id.answer_replies);
		acceptButton.setOnClickListener(this);
		view.findViewById(R.id.answer_reply).setOnClickListener(new AnswerDetailClickListener(this));
		answer = new AnswerItem();
		answer.answerId = host.postId;
		// only the question's author accepts, and only an answer not accepted yet
		boolean mine = host.topicAuthorId != null && host.topicAuthorId.equals(UserSession.getUserId(host));
		// isAccept "1" marks an accepted answer; any other value, null included, counts as not
		// accepted yet.
		acceptButton.setVisibility(mine && !"1".equals(host.isAccept) ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	protected void initData() {
		ReplyLoader loader = new ReplyLoader(getActivity());
		loader.setCallback(this);
		// Requests page 1 of replies for the current answerId: the topic's id on the first call,
		// the answer's id when onSuccess calls this again.
		loader.load(1, answer.answerId);
	}

	@Override
	public void onClick(View v) {
		AnswerLoader loader = new AnswerLoader(getActivity());
		loader.setCallback(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				// Setting the host's isAccept to "1" keeps its state in step with the hidden
				// button, and the result extra tells the caller an answer was accepted.
				host.isAccept = "1";
				acceptButton.setVisibility(View.GONE);
				ToastUtil.show(host, "已采纳");
				host.setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("accept", "true"));
			}

			@Override
			public void onFailure(Object result) {
				ToastUtil.show(host, "采纳失败");
			}
		});
		loader.acceptAnswer(answer.answerId);
	}

	@Override
	public void onSuccess(Object result) {
		// A result that is not an AnswerDetailOuterWhole, or has no result, is dropped without any
		// toast.
		if (!(result instanceof AnswerDetailOuterWhole) || ((AnswerDetailOuterWhole) result).result == null) {
			return;
		}
		AnswerDetailOuterWhole.Result detail = ((AnswerDetailOuterWhole) result).result;
		if (host.postId.equals(answer.answerId)) {
			// the topic's replies: the answer shown is the one by the host's authorId; its own replies load next
			for (int i = 0; detail.replies != null && i < detail.replies.size(); i++) {
				AnswerDetailOuterWhole.Reply reply = detail.replies.get(i);
				if (reply.author != null && host.authorId != null && host.authorId.equals(reply.author._id)) {
					// answerId changes before initData(), so the next result counts as the
					// answer's own replies; break keeps only the first match, and if no reply
					// matches, nothing more loads.
					answer.answerId = reply.id;
					contentText.setText(reply.content);
					authorText.setText(reply.author.loginname);
					initData();
					break;
				}
			}
		} else if (detail.replies != null) {
			// A new adapter on each load replaces the list content instead of adding to it.
			adapter = new AnswerDetailAdapter(host, detail.replies);
			replyList.setAdapter(adapter);
		}
	}

	@Override
	public void onFailure(Object result) {
		ToastUtil.show(getActivity(), "网络不给力，刷新试试...");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
