package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.model.ExercisesListModel;
import com.calsazo.education.model.InteractionStudyDetailWhole;
import com.calsazo.education.model.InteractionStudyListWhole;
import com.calsazo.education.model.InteractionStudyMessageUpdate;
import com.calsazo.education.model.TeacherDetailWhole;
import com.loopj.android.http.RequestParams;

/**
 * 老师主页、习题集与互动辅导的请求
 */
public final class ExercisesLoader extends BaseApi {

	static final String API = FollowPresenter.API;

	public ExercisesLoader(Context context) {
		super(context);
	}

	/** the teacher's home page: a TeacherDetailWhole */
	public void load(String teacherId) {
		RequestParams params = new RequestParams();
		params.put("teacherId", teacherId);
		ModelReply.post(this, API + "teacher/detail", params, new ModelReply(this, TeacherDetailWhole.class));
	}

	/** one page of the teacher's exercise books: an ExercisesListModel */
	public void load(String teacherId, int page) {
		RequestParams params = new RequestParams();
		params.put("teacherId", teacherId);
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(FollowPresenter.PAGE_SIZE));
		ModelReply.post(this, API + "exercise/listByTeacher", params, new ModelReply(this, ExercisesListModel.class));
	}

	/**
	 * The messages of a tutoring offer older (direction "2") or newer (direction "1") than
	 * startTime, with the teacher and the offer: an InteractionStudyDetailWhole. A failure is the
	 * message to show.
	 */
	public void load(String offerId, String offerType, String teacherId, String startTime, String direction, String originalFlag) {
		RequestParams params = new RequestParams();
		params.put("teacherOfferId", offerId);
		params.put("teacherOfferType", offerType);
		params.put("teacherId", teacherId);
		params.put("startTime", startTime);
		params.put("originalFlag", originalFlag);
		params.put("pageSize", String.valueOf(FollowPresenter.PAGE_SIZE));
		String url = API + ("2".equals(direction) ? "learnTalk/messagesBefore" : "learnTalk/messagesAfter");
		ModelReply.post(this, url, params, new MessageReply(this, InteractionStudyDetailWhole.class));
	}

	/** one page of the signed-in student's tutoring offers: an InteractionStudyListWhole */
	public void getInteractionList(String page) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", String.valueOf(FollowPresenter.PAGE_SIZE));
		ModelReply.post(this, API + "learnTalk/list", params, new ModelReply(this, InteractionStudyListWhole.class));
	}

	/** marks the offer's messages read */
	public void updateMessageStatus(String offerId, String offerType, String teacherId) {
		RequestParams params = new RequestParams();
		params.put("teacherOfferId", offerId);
		params.put("teacherOfferType", offerType);
		params.put("teacherId", teacherId);
		ModelReply.post(this, API + "learnTalk/read", params, new ModelReply(this, InteractionStudyMessageUpdate.class));
	}

	/** an exercise book with its exercises, ratings and whether the user paid */
	public void loadExerciseBook(String itemId) {
		RequestParams params = new RequestParams();
		params.put("itemId", itemId);
		ModelReply.post(this, API + "exercise/detail", params, new ModelReply(this, ExerciseBookDetailModel.class));
	}

	/** ratings of an exercise book: type, the time to read back from, page size */
	public void loadEvaluateList(String type, String time, String pageSize) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("time", time);
		params.put("pageSize", pageSize);
		ModelReply.post(this, API + "exercise/evaluateList", params, new ModelReply(this, EvaluateList.class));
	}

	/** a reply whose failure is the message to show */
	static class MessageReply extends ModelReply {
		MessageReply(BaseApi api, Class<?> model) {
			super(api, model);
		}

		@Override
		Object failure(Object parsed) {
			return status == -1 ? "网络不给力，请稍候重试" : msg;
		}
	}
}
