/*
 * Shows a list of replies, one row each. A row's report button opens a ConfirmDialog whose
 * ReportConfirmListener gets this adapter, a report title and the reply's text. The adapter is
 * also the ResultCallback, so the outcome of a report is shown here as a toast.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

/**
 * 答案的回复: each row its author, text and a report button (confirm, then sent).
 */
public class AnswerDetailAdapter extends BaseAdapter implements ResultCallback {

	final Context context;
	final Activity activity;
	/**
	 * The caller's list is kept, not copied, so its changes show after notifyDataSetChanged.
	 */
	final ArrayList<AnswerDetailOuterWhole.Reply> replies;

	public AnswerDetailAdapter(Activity activity, ArrayList<AnswerDetailOuterWhole.Reply> replies) {
		this.context = activity;
		this.activity = activity;
		this.replies = replies;
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id; rows have no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row gets new text and a new click listener, so the report always names the
		// reply shown now.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.answer_detail_item, parent, false);
		final AnswerDetailOuterWhole.Reply reply = replies.get(position);
		((TextView) view.findViewById(R.id.reply_author)).setText(reply.author == null ? "" : reply.author.loginname);
		((TextView) view.findViewById(R.id.reply_text)).setText(reply.content);
		// The listener captures this row's reply, so its id and text are read when the tap
		// happens.
		view.findViewById(R.id.reply_report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The report title joins a fixed prefix with the reply id. Example: id 57 gives
				// "举报回复 57".
				new ConfirmDialog(context, "取消", "举报", "确定举报这条回复吗？",
						new ReportConfirmListener(AnswerDetailAdapter.this, "举报回复 " + reply.id, reply.content)).show();
			}
		});
		return view;
	}

	@Override
	public void onSuccess(Object result) {
		// Called for a finished report from any row; the toast names no reply.
		ToastUtil.show(context, "举报成功");
	}

	@Override
	public void onFailure(Object result) {
		ToastUtil.show(context, "举报失败");
	}
}
