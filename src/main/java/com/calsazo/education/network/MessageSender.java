package com.calsazo.education.network;

import android.app.Activity;

import com.calsazo.education.model.QuestionWhole;
import com.calsazo.education.model.StudentSendMessageWhole;
import com.loopj.android.http.RequestParams;

/**
 * 互动辅导: the student's message to the teacher, and the address of the offer's audio. A failure
 * is the message to show.
 */
public final class MessageSender extends BaseApi {

	public MessageSender(Activity activity) {
		super(activity);
	}

	public void send(String userId, String text, String answerText, String offerId, String offerType, String offerDesc,
			String teacherId, String imageId, String originalFlag) {
		RequestParams params = new RequestParams();
		params.put("studentId", userId);
		params.put("text", text);
		params.put("answerText", answerText);
		params.put("teacherOfferId", offerId);
		params.put("teacherOfferType", offerType);
		params.put("teacherOfferDesc", offerDesc);
		params.put("teacherId", teacherId);
		params.put("imageId", imageId);
		params.put("originalFlag", originalFlag);
		ModelReply.post(this, ExercisesLoader.API + "learnTalk/send", params,
				new ExercisesLoader.MessageReply(this, StudentSendMessageWhole.class));
	}

	/** the audio of the offer: a QuestionWhole */
	public void loadQuestion(String offerId) {
		RequestParams params = new RequestParams();
		params.put("teacherOfferId", offerId);
		ModelReply.post(this, ExercisesLoader.API + "learnTalk/audio", params,
				new ExercisesLoader.MessageReply(this, QuestionWhole.class));
	}
}
