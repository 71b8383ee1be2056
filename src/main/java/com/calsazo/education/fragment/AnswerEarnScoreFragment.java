/*
 * Loads a page of questions for the current listType and shows each one as a text row. loadData
 * builds the request, adding the saved grade, subject and answer-state filter only for type 1. It
 * parses the reply with Gson into a QuestionList and merges it into questions: a first page
 * replaces the list, a later page adds to it. onSuccess then rebuilds the adapter from the whole
 * list, and onFailure shows the network message in the empty text.
 */
package com.calsazo.education.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.cache.GradeSubjectCache;
import com.calsazo.education.model.BaseModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.calsazo.education.widget.FrameFragment;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;

/**
 * 抢答赚积分的题目: listType 1 the open questions, 2 those I answered, 3 those I asked.
 */
public class AnswerEarnScoreFragment extends FrameFragment implements ResultCallback {

	static final String URL = "http://webapi.learning.example/api/answer/";

	/**
	 * loadData overwrites this, so a later initData repeats the last type requested.
	 */
	public int listType = 1;

	public static class Question {
		public String id;
		public String subject;
		public String content;
		public String score;
	}

	public static class QuestionList extends BaseModel {
		public ArrayList<Question> result;
	}

	ListView listView;
	TextView emptyText;
	/**
	 * Holds every loaded page; the adapter is rebuilt from it on each success.
	 */
	final ArrayList<Question> questions = new ArrayList<Question>();
	ArrayAdapter<String> adapter;

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.answer_earn_score_fragment, null);
		listView = (ListView) view.findViewById(R.id.answer_earn_score_list);
		emptyText = (TextView) view.findViewById(R.id.answer_earn_score_empty_text);
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.answer_earn_score_item, R.id.answer_earn_score_item_text);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	protected void initData() {
		loadData(listType, 0L);
	}

	/** the first page (lastId 0) or the page after the question lastId */
	public final void loadData(int type, long lastId) {
		listType = type;
		// A detached fragment has no context for the prefs, the cache or the request, so the call
		// stops here, although listType has already been updated.
		if (getActivity() == null) return;
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			// No network is reported through the same path as a failed request.
			onFailure(null);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(type));
		if (lastId > 0) params.put("lastId", String.valueOf(lastId));
		if (type == 1) {
			// the filter GradeSubjectActivity keeps: positions past its 全部 cell (0) index the cached lists
			SharedPreferences prefs = getActivity().getSharedPreferences("grade_subject", 0);
			int grade = prefs.getInt("gradePosition2", 0), subject = prefs.getInt("subjectPosition2", 0);
			// Saved positions are one past the cache index, because 0 is the 全部 cell; for example,
			// gradePosition2 3 reads get(2), the third cached grade.
			if (grade > 0) params.put("gradeId", GradeSubjectCache.getGradeItems(getActivity()).get(grade - 1)._id);
			if (subject > 0) params.put("subjectId", GradeSubjectCache.getSubjectSourceItems(getActivity()).get(subject - 1)._id);
			// answerState is "0" when it was never saved.
			params.put("answerState", prefs.getString("answerState", "0"));
		}
		final boolean append = lastId > 0;
		// Type 2 posts to answered, type 3 to asked, and any other type to list.
		HttpHelper.post(getActivity(), false, URL + (type == 2 ? "answered" : type == 3 ? "asked" : "list"), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				QuestionList list = null;
				try {
					list = new Gson().fromJson(new String(body, "UTF-8"), QuestionList.class);
				} catch (Exception e) {
					list = null;
				}
				// A body that failed to decode or parse (list null) and a nonzero status both go
				// to onFailure.
				if (list == null || list.status != 0) {
					AnswerEarnScoreFragment.this.onFailure(list);
				} else {
					// append is lastId > 0, so a first page clears the old rows and a later page
					// adds to them.
					if (!append) questions.clear();
					if (list.result != null) questions.addAll(list.result);
					AnswerEarnScoreFragment.this.onSuccess(list);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				AnswerEarnScoreFragment.this.onFailure(null);
			}
		});
	}

	@Override
	public void onSuccess(Object result) {
		if (adapter == null) return;
		adapter.clear();
		for (Question q : questions) {
			// For example, subject 数学, content 1+1=? and score 5 give the row 【数学】1+1=?  +5积分; a
			// null subject or score leaves its part out.
			adapter.add((q.subject == null ? "" : "【" + q.subject + "】") + q.content + (q.score == null ? "" : "  +" + q.score + "积分"));
		}
		// The text is set again here because onFailure may have left the network message in it.
		emptyText.setText("还没有题目");
		emptyText.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure(Object result) {
		// The views are null before createContentView, so a failure at that point is ignored.
		if (emptyText == null) return;
		emptyText.setText("网络不给力，刷新试试...");
		emptyText.setVisibility(View.VISIBLE);
	}
}
