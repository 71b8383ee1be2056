package com.calsazo.education.network;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.ImageStatusDao;
import com.calsazo.education.model.AnswerModel;
import com.calsazo.education.model.DeletePAModel;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.model.Problem;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 拍题记录: the user's photographed questions (stored as problem rows for the history list), and
 * deleting them on the server.
 */
public final class HistoryRequest extends BaseApi {

	static final String HISTORY_URL = "http://webapi.learning.example/api/question/history";
	static final String DELETE_URL = "http://webapi.learning.example/api/question/delete";
	static final int PAGE_SIZE = 20;

	public HistoryRequest(Context context) {
		super(context);
	}

	public void request() {
		request(true, "");
	}

	/** the newest page (isRefresh) or the page after the row maxId; each question is stored */
	public void request(boolean isRefresh, String maxId) {
		RequestParams params = new RequestParams();
		params.put("max_id", isRefresh || maxId == null ? "" : maxId);
		params.put("pageSize", String.valueOf(PAGE_SIZE));
		ModelReply.post(this, HISTORY_URL, params, new ModelReply(this, History.class) {
			@Override
			void fill(Object parsed) {
				History history = (History) parsed;
				if (status != 0 || history.result == null) {
					return;
				}
				for (PASingleModel.Result item : history.result) {
					save(item);
				}
			}
		});
	}

	void save(PASingleModel.Result item) {
		if (item.question == null || item.question.image_id == null) {
			return;
		}
		if (ImageStatusDao.getPendingImageIds(context).contains(item.question.image_id)) {
			// a photo still being recognised: its answers are stored (and announced) as the answer request does
			PASingleModel reply = new PASingleModel();
			reply.result = item;
			new QuestionApi(context).parseAnswers(new Gson().toJson(reply), IGNORE);
			return;
		}
		ArrayList<AnswerModel> answers = item.answers;
		boolean found = answers != null && answers.size() > 0;
		// a question not stored yet comes in as new (state 1); a stored one keeps its state
		int state = AnswerDao.getState(context, item.question.image_id);
		AnswerDao.saveQuestion(context, item.question.image_id, item.question.image_path, item.question.from,
				state == 0 ? 1 : state, item.question.search_type, found ? answers.get(0).subject - 1 : -1,
				state == 0, found ? answers.get(0).question_body : "没有找到答案", String.valueOf(item.question.id));
		if (state == 0 && item.question.update_time > 0) {
			// a question new here is listed by the time it was asked, so the pages keep the server's order
			ContentValues values = new ContentValues();
			values.put(Problem.Columns.TIME_STAMP, item.question.update_time);
			context.getContentResolver().update(Problem.Columns.URI, values, "image_uuid = ?", new String[] { item.question.image_id });
		}
	}

	/** deletes the questions of the given images (ids joined by commas) */
	public void deleteProblems(String imageIds) {
		RequestParams params = new RequestParams();
		params.put("image_ids", imageIds);
		ModelReply.post(this, DELETE_URL, params, new ModelReply(this, DeletePAModel.class));
	}

	/** deletes one question; the callback gets a DeletePAModel with its image id */
	public void execute(final String imageId) {
		RequestParams params = new RequestParams();
		params.put("image_ids", imageId);
		ModelReply.post(this, DELETE_URL, params, new ModelReply(this, DeletePAModel.class) {
			@Override
			void fill(Object parsed) {
				DeletePAModel model = (DeletePAModel) parsed;
				if (model.imageId == null) {
					model.imageId = imageId;
				}
			}
		});
	}

	/** the history reply's own callback is told once, after every question is stored */
	static final ResultCallback IGNORE = new ResultCallback() {
		@Override
		public void onSuccess(Object result) {
		}

		@Override
		public void onFailure(Object result) {
		}
	};

		/** 一页拍题记录 */
	static final class History {
		ArrayList<PASingleModel.Result> result;
	}
}
