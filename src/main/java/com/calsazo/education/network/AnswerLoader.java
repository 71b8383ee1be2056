package com.calsazo.education.network;

import android.content.Context;

import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.education.model.AudioRequestModel;
import com.calsazo.education.model.BaseModel;
import com.calsazo.education.model.BuyModel;
import com.calsazo.education.model.QuestionMoreMediasResult;
import com.loopj.android.http.RequestParams;

/**
 * 答案页的请求: related exercise sets, asking a teacher for an audio explanation, buying one.
 */
public final class AnswerLoader extends BaseApi {

	static final String AUDIO_EXERCISES_URL = "http://webapi.learning.example/api/question/audioExercises";
	static final String EXERCISE_SETS_URL = "http://webapi.learning.example/api/question/exerciseSets";
	static final String REQUEST_AUDIO_URL = "http://webapi.learning.example/api/question/requestAudio";
	static final String BUY_AUDIO_URL = "https://pay.learning.example/payment/api/buy_audio";
	static final String HELP_URL = "http://webapi.learning.example/api/question/help";
	static final String MEDIAS_URL = "http://webapi.learning.example/api/question/medias";
	static final String ACCEPT_URL = "http://webapi.learning.example/api/topic/reply/accept";

	public AnswerLoader(Context context) {
		super(context);
	}

	/** the items of the given sets (ids joined by commas), as an AudioExerciseModel */
	public void loadAudioExercises(String setIds) {
		RequestParams params = new RequestParams();
		params.put("set_ids", setIds);
		ModelReply.post(this, AUDIO_EXERCISES_URL, params, new ModelReply(this, AudioExerciseModel.class));
	}

	/** the sets of one question, as an AudioExerciseModel */
	public void loadExerciseSet(String questionId) {
		RequestParams params = new RequestParams();
		params.put("question_id", questionId);
		ModelReply.post(this, EXERCISE_SETS_URL, params, new ModelReply(this, AudioExerciseModel.class));
	}

	/**
	 * 请老师讲解: an AudioRequestModel; status 0 goes to onSuccess, -1 (the audio exists) and -2
	 * (asked before) to onFailure with the model, 403 (not signed in) to onFailure as 403.
	 */
	public void loadAnswerStatus(String questionId, String imgUuid) {
		RequestParams params = new RequestParams();
		params.put("question_id", questionId);
		params.put("image_id", imgUuid);
		ModelReply.post(this, REQUEST_AUDIO_URL, params, new ModelReply(this, AudioRequestModel.class) {
			@Override
			Object failure(Object parsed) {
				return status == 403 ? Integer.valueOf(403) : parsed;
			}
		});
	}

	/** 用金币购买音频讲解: a BuyModel */
	public void buyAudio(String audioId) {
		RequestParams params = new RequestParams();
		params.put("audio_id", audioId);
		ModelReply.post(this, BUY_AUDIO_URL, params, new ModelReply(this, BuyModel.class));
	}

	/** 求助老师 for the photo: the subject (1-based) and the help wanted */
	public void sendHelp(String imageId, String subject, String helpType) {
		RequestParams params = new RequestParams();
		params.put("image_id", imageId);
		params.put("subject", subject);
		params.put("help_type", helpType);
		ModelReply.post(this, HELP_URL, params, new ModelReply(this, BaseModel.class));
	}

	/** 其他讲解 of a question: one page, as a QuestionMoreMediasResult */
	public void loadMoreMedias(String questionId, String subjectId, int page) {
		RequestParams params = new RequestParams();
		params.put("question_id", questionId);
		params.put("subject_id", subjectId);
		params.put("page", String.valueOf(page));
		params.put("pageSize", "10");
		ModelReply.post(this, MEDIAS_URL, params, new ModelReply(this, QuestionMoreMediasResult.class));
	}

	/** 采纳答案: the question's author accepts the answer (a reply in the circle) */
	public void acceptAnswer(String replyId) {
		RequestParams params = new RequestParams();
		params.put("reply_id", replyId);
		ModelReply.post(this, ACCEPT_URL, params, new ModelReply(this, BaseModel.class));
	}
}
