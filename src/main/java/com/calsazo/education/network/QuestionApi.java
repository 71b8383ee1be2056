/*
 * Issues question-related HTTP requests through HttpHelper. Each request is wrapped in an
 * XXBHttpResponseHandler around its own handler, and that handler reports to the callback and
 * context inherited from BaseApi. The answer lookup is the main path: requestAnswers sends the
 * image id, ImageAnswersHandler checks the status, and parseAnswers then caches the raw body,
 * records the question's state, writes every answer that has content into the answer provider,
 * posts an AnswerEvent and calls the callback. Most request methods check connectivity first; with
 * no network they report a failure, show a notice, or both. The exercise-detail request posts
 * without that check.
 */
package com.calsazo.education.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsazo.education.R;
import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.ImageBuyDao;
import com.calsazo.education.data.ImageStatusDao;
import com.calsazo.education.event.AnswerEvent;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.AnswerModel;
import com.calsazo.education.model.AudioBuy;
import com.calsazo.education.model.ImageCache;
import com.calsazo.education.model.PASingleModel;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.TextCodec;
import com.calsazo.network.HttpHelper;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.XXBHttpResponseHandler;

import java.net.ConnectException;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public final class QuestionApi extends BaseApi {

	public QuestionApi(Context context) {
		super(context);
	}

	/**
	 * Sends the image id to the answers endpoint, and ImageAnswersHandler later routes a status-0
	 * body into parseAnswers. With no network, the callback gets a ConnectException as its failure
	 * value before the notice is shown.
	 */
	public final void requestAnswers(String id) {
		RequestParams params = new RequestParams();
		params.put("image_id", id);
		XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, new ImageAnswersHandler(this));
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.post(context, true, "http://webapi.learning.example/api/question/answers_v2", params,
					xxbHttpResponseHandler);
		} else {
			callback.onFailure(new ConnectException());
			showNoNetwork();
		}
	}

	/**
	 * Parses the answers body into a PASingleModel. The answers are cached and stored only when
	 * the question carries an image id and path, the status is 0 and the search type is one of the
	 * three handled values. Every other case ends in an empty-string failure on the given
	 * callback, with a toast of the server message when only the status is non-zero.
	 */
	protected final void parseAnswers(String body, ResultCallback callback) {
		AnswerModel answerModel;
		PASingleModel paSingleModel = new Gson().fromJson(body, PASingleModel.class);
		// Each field the code below relies on is checked here, so a null model, result, question,
		// image id or path goes straight to the final failure.
		if (paSingleModel != null && paSingleModel.result != null && paSingleModel.result.question != null &&
				paSingleModel.result.question.image_id != null && paSingleModel.result.question.image_path != null) {
			int status = paSingleModel.status;
			String msg = paSingleModel.msg;
			String image_id = paSingleModel.result.question.image_id;
			String image_path = paSingleModel.result.question.image_path;
			if (status == 0) {
				ArrayList<AnswerModel> answers;
				int search_type = paSingleModel.result.question.search_type;
				answers = paSingleModel.result.answers;
				// Only these three search types are cached and stored; any other type ends as an
				// empty-string failure.
				if (search_type == 200 || search_type == 500 || search_type == 400) {
					// The flags from ImageBuyDao are read before the cache row is written, so they
					// are carried into that row and later tested bit by bit for each answer index.
					int requestAudioFlags = ImageBuyDao.getBuyFlags(context, image_id);
					int isAsk = paSingleModel.result.is_ask ? 1 : 0;
					ContentValues cacheValues = new ContentValues();
					cacheValues.put("image_uuid", image_id);
					// The full response body is kept, encoded with TextCodec, next to the time it
					// was received.
					cacheValues.put("cache", TextCodec.encode(body));
					cacheValues.put("time_stamp", Long.valueOf(System.currentTimeMillis()));
					cacheValues.put("is_ask", Integer.valueOf(isAsk));
					cacheValues.put("is_request_audio", Integer.valueOf(requestAudioFlags));
					context.getContentResolver().insert(ImageCache.Columns.URI, cacheValues);
					// Count and state are both read before ImageStatusDao marks the image with
					// status 4.
					int count = AnswerDao.queryStatus(context, image_id);
					int state = AnswerDao.getState(context, image_id);
					ImageStatusDao.updateStatus(context, image_id, 4);
					// State 0 saves the question with 1 and a true flag. With answers it passes
					// 200 and the first answer's subject minus one; without answers it passes the
					// search type, -1 and a fixed text. notifySound is set to true only on this
					// path.
					if (state == 0) {
						if (paSingleModel.result.answers != null && paSingleModel.result.answers.size() > 0) {
							AnswerDao.saveQuestion(context, image_id, image_path, paSingleModel.result.question.from, 1, 200, paSingleModel.result.answers.get(0).subject - 1, true, paSingleModel.result.answers.get(0).question_body, String.valueOf(paSingleModel.result.question.id));
						} else {
							AnswerDao.saveQuestion(context, image_id, image_path, paSingleModel.result.question.from, 1, search_type, -1, true, "\u6ca1\u6709\u627e\u5230\u7b54\u6848", String.valueOf(paSingleModel.result.question.id));
						}
						paSingleModel.notifySound = true;
					} else {
						// This path passes the stored state where the branch above passes 1. With
						// answers it passes the stored count, a false flag and empty text; without
						// answers it passes the search type, a true flag and the fixed text.
						if (paSingleModel.result.answers != null && paSingleModel.result.answers.size() > 0) {
							AnswerDao.saveQuestion(context, image_id, image_path, paSingleModel.result.question.from, state, count, paSingleModel.result.answers.get(0).subject - 1, false, "", String.valueOf(paSingleModel.result.question.id));
						} else {
							AnswerDao.saveQuestion(context, image_id, image_path, paSingleModel.result.question.from, state, search_type, -1, true, "\u6ca1\u6709\u627e\u5230\u7b54\u6848", String.valueOf(paSingleModel.result.question.id));
						}
						paSingleModel.notifySound = false;
					}
					// result records whether any answer's audio is already bought under the
					// current token, and hasAudio whether any answer has an audio URL; both are
					// applied after the callback runs.
					int result = 0;
					int hasAudio = 0;
					if (answers != null) {
						// only answers with content are stored, so they get their own index
						int questionIndex = 0;
						for (int i = 0; i < answers.size(); ++i) {
							answerModel = answers.get(i);
							Answer answer = new Answer();
							answer.questionAnswer = answerModel.quesiton_answer;
							answer.quesitonAnalysis = answerModel.answer_analysis;
							// An answer with neither answer text nor analysis is skipped without
							// advancing questionIndex. For example, if answer 1 of three is empty,
							// answers 0 and 2 are stored as indexes 0 and 1.
							if (TextUtils.isEmpty(answer.questionAnswer) && TextUtils.isEmpty(answer.quesitonAnalysis))
								continue;
							answer.questionBody = answerModel.question_body;
							answer.questionHtml = answerModel.question_html;
							answer.questionTags = answerModel.question_tag;
							// The subject is shifted down by one for storage, so subject 3 is
							// stored as kind 2.
							answer.kind = answerModel.subject - 1;
							answer.questionId = answerModel.question_id;
							answer.imgUuid = image_id;
							answer.imgUrl = image_path;
							answer.questionIndex = questionIndex;
							answer.audio_duration = answerModel.audio.duration;
							answer.audio_gold = answerModel.audio.gold;
							answer.audio_url = answerModel.audio.url;
							answer.audio_has_comment = answerModel.audio.hasCommentAudio ? 1 : 0;
							if (!TextUtils.isEmpty(answerModel.audio.url) && hasAudio == 0) {
								hasAudio = 1;
							}
							answer.audio_id = answerModel.audio.id;
							// The purchase lookup stops running once one bought audio is found,
							// because result can only turn on. It matches the audio id and the
							// session token in the AudioBuy provider, and a missing token counts
							// as not bought.
							if (!TextUtils.isEmpty(answerModel.audio.id) && result == 0) {
								String token = UserSession.getToken(context);
								String audioId = answerModel.audio.id;
								int bought;
								if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(audioId)) {
									String[] buyArgs = {String.valueOf(audioId), String.valueOf(token)};
									Cursor buyCursor = context.getContentResolver()
											.query(AudioBuy.Columns.URI, null, "audio_id = ? and token = ?", buyArgs, null);
									int buyCount = buyCursor.getCount();
									if (buyCursor != null) {
										buyCursor.close();
									}
									bought = buyCount <= 0 ? 0 : 1;
								} else {
									bought = 0;
								}
								result |= bought;
							}
							// Status priority: new audio gives 2, an existing audio id gives 3,
							// and otherwise this index's request-audio bit gives 1 or 0.
							if (answerModel.audio.hasNewAudio) {
								answer.audio_status = 2;
							} else if (answerModel.audio != null && !TextUtils.isEmpty(answerModel.audio.id)) {
								answer.audio_status = 3;
							} else {
								// one bit per question index marks a requested audio
								boolean bl = (1 << questionIndex & requestAudioFlags) > 0;
								// With flags 5 (binary 101), indexes 0 and 2 test true and get
								// status 1, while index 1 gets 0.
								if (bl) {
									answer.audio_status = 1;
								} else {
									answer.audio_status = 0;
								}
							}
							// Backslash-quote sequences in the HTML become plain quotes before the
							// HTML is encoded.
							String questionHtml = answer.questionHtml == null ? null : answer.questionHtml.replace("\\\"", "\"");
							ContentValues values = new ContentValues();
							values.put("questionAnalysis", TextCodec.encode(answer.quesitonAnalysis));
							// Single quotes are stripped from the image id, and the stripped value
							// serves both as the stored column and as the lookup key.
							String imageUuid = answer.imgUuid.replaceAll("'", "");
							values.put("image_id", imageUuid);
							values.put("image_url_new", answer.imgUrl);
							values.put("question_index", Integer.valueOf(answer.questionIndex));
							values.put("kind", Integer.valueOf(answer.kind));
							values.put("questionAnswer", TextCodec.encode(answer.questionAnswer));
							values.put("questionBody", TextCodec.encode(answer.questionBody));
							values.put("questionHtml", TextCodec.encode(questionHtml));
							values.put("questionId", answer.questionId);
							values.put("question_score", Double.valueOf(answer.questionScore));
							values.put("questionTags", TextCodec.encode(answer.questionTags));
							values.put("update_timestamp", Long.valueOf(answer.updateTimestamp));
							values.put("id", answer.audio_id);
							values.put("audio_gold", Integer.valueOf(answer.audio_gold));
							values.put("audio_duration", Integer.valueOf(answer.audio_duration));
							values.put("audio_url", answer.audio_url);
							values.put("audio_status", Integer.valueOf(answer.audio_status));
							values.put("audio_has_comment", Integer.valueOf(answer.audio_has_comment));
							// Rows are keyed by image id and question index. An existing row is
							// updated in place and a missing one is inserted, so fetching the same
							// image again overwrites rows instead of adding duplicates.
							String[] selectionArgs = {imageUuid, String.valueOf(answer.questionIndex)};
							Cursor cursor = context.getContentResolver()
									.query(Answer.Columns.URI, null, "image_id = ? and question_index = ?", selectionArgs,
									"update_timestamp DESC");
							if (cursor.getCount() > 0) {
								context.getContentResolver()
										.update(Answer.Columns.URI, values, "image_id = ? and question_index = ?",
										selectionArgs);
							} else {
								context.getContentResolver().insert(Answer.Columns.URI, values);
							}
							if (cursor != null) {
								cursor.close();
							}
							questionIndex++;
						}
					}
					// The event and the callback fire before the has-audio and bought marks are
					// written.
					EventBus.getDefault().post(new AnswerEvent(paSingleModel));
					callback.onSuccess(paSingleModel);
					if (hasAudio != 0) {
						AnswerDao.markHasAudio(context, image_id);
					}
					// result is non-zero only if some answer's audio was found bought under the
					// current token.
					if (result != 0) {
						AnswerDao.markBought(context, image_id);
					}
				} else {
					callback.onFailure("");
				}
			} else {
				ToastUtil.show(context, msg);
				callback.onFailure("");
			}
		} else {
			callback.onFailure("");
		}
	}

	/**
	 * Posts the chosen question id together with its image id. With no network, it shows the
	 * notice and reports a null failure when a callback is set.
	 */
	public final void requestChoose(String answerId, String imageId) {
		ChooseQuestionHandler chooseQuestionHandler = new ChooseQuestionHandler(this);
		XXBHttpResponseHandler handler = new XXBHttpResponseHandler(context, chooseQuestionHandler);
		RequestParams params = new RequestParams();
		params.put("question_id", answerId);
		params.put("image_id", imageId);
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.post(context, false, "http://webapi.learning.example/api/question/questionChoose", params, handler);
		} else {
			showNoNetwork();
			if (callback != null) {
				callback.onFailure(null);
			}
		}
	}

	/**
	 * Requests download URLs for the given id. With no network only the callback is told, and its
	 * failure value is the network-error string resource id boxed as an Integer.
	 */
	public final void requestWbDownloadUrls(String wbId) {
		WbDownloadUrlsHandler wbDownloadUrlsHandler = new WbDownloadUrlsHandler(this);
		XXBHttpResponseHandler handler = new XXBHttpResponseHandler(context, wbDownloadUrlsHandler);
		RequestParams params = new RequestParams();
		params.put("wbId", wbId);
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.post(context, false, "http://webapi.learning.example/teacher/api/learnTalk/queryWbDownloadUrlsForStudent", params, handler);
		} else {
			callback.onFailure(Integer.valueOf(R.string.network_error));
		}
	}

	/**
	 * Posts an empty parameter set. With no network the notice is the only effect, and no callback
	 * is called.
	 */
	public final void requestTotalGold() {
		RequestParams requestParams = new RequestParams();
		TotalGoldHandler totalGoldHandler = new TotalGoldHandler(this);
		XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, totalGoldHandler);
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.post(context, false, "https://pay.learning.example/payment/api/student_total_gold", requestParams, xxbHttpResponseHandler);
		} else {
			showNoNetwork();
		}
	}

	/**
	 * Fetches the given URL with GET, using a handler built with the image uuid and the question
	 * index. With no network it shows the notice and reports a null failure.
	 */
	public final void requestByUrl(String url, String questionIndex, String imageUuid) {
		UrlContentHandler urlContentHandler = new UrlContentHandler(this, imageUuid, questionIndex);
		XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, urlContentHandler);
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.get(url, xxbHttpResponseHandler);
		} else {
			showNoNetwork();
			callback.onFailure(null);
		}
	}

	/**
	 * Posts an empty parameter set. With no network the notice is the only effect, and no callback
	 * is called.
	 */
	public final void requestTotalFollowed() {
		RequestParams requestParams = new RequestParams();
		TotalFollowedHandler totalFollowedHandler = new TotalFollowedHandler(this);
		XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, totalFollowedHandler);
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpHelper.post(context, false, "http://webapi.learning.example/teacher/api/follow/getTotalFollowedByUserId", requestParams, xxbHttpResponseHandler);
		} else {
			showNoNetwork();
		}
	}

	/**
	 * Posts the teacher, question and exercise ids. Unlike the other requests, it sends without
	 * checking connectivity first.
	 */
	public final void requestExerciseDetail(String teacherId, String questionId, String exerciseId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("teacher_id", teacherId);
		requestParams.put("question_id", questionId);
		requestParams.put("exercises_id", exerciseId);
		ExerciseDetailHandler exerciseDetailHandler = new ExerciseDetailHandler(this);
		XXBHttpResponseHandler xxbHttpResponseHandler = new XXBHttpResponseHandler(context, exerciseDetailHandler);
		HttpHelper.post(context, true, "http://webapi.learning.example/api/exercises/questionDetail", requestParams, xxbHttpResponseHandler);
	}

}
