/*
 * Routes calls from the page's bridge to ResultActivity. Four actions run on the calling thread
 * and hand back their value or null. The names in UI_ACTIONS are posted to the UI thread through
 * perform, and execute returns null right away. Any other name is refused with a JSONException.
 * The list and perform's chain of names must agree: a name in the list that perform does not
 * handle is posted and then does nothing.
 */
package com.calsazo.education;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;
import java.util.List;

/**
 * 答案页(www/index.html、interactive.html、exercise.html)调用ResultActivity的插件。
 * The page's reads answer on the bridge thread (the answer load there is a blocking request);
 * every other call runs on the UI thread, where dialogs and screens may be opened.
 */
public class ResultPlugin extends CordovaPlugin {

	/**
	 * Only names in this list pass execute's check. A name perform handles but that is missing
	 * here is rejected before perform is reached.
	 */
	static final List<String> UI_ACTIONS = Arrays.asList("selectAnswer", "showQuestionImage",
			"showCorrectionDialog", "requestEvaluation", "showConfirmDialog", "evaluateAudio",
			"onPayRequest", "payForQuestion", "payExercise", "openInteractionDetail", "onDownloadList",
			"onShowAnswerList", "showEvaluationDialog", "handleLoginExpired", "refreshImage",
			"showIntegerOnUi", "shareQuestion", "showDialogWithCallback");

	@Override
	public Object execute(final String action, final JSONArray args) throws JSONException {
		// The plugin's Cordova host must be the ResultActivity. Any other host makes this cast
		// throw ClassCastException.
		final ResultActivity activity = (ResultActivity) cordova;
		if ("getQuestionState".equals(action)) {
			return activity.getQuestionState();
		} else if ("buildUserInfo".equals(action)) {
			return activity.buildUserInfo();
		} else if ("buildQuestionJson".equals(action)) {
			return activity.buildQuestionJson();
		} else if ("logDebugPair".equals(action)) {
			// logDebugPair is static and runs on the bridge thread, with nothing handed back.
			ResultActivity.logDebugPair(args);
			return null;
		} else if (!UI_ACTIONS.contains(action)) {
			throw new JSONException("unknown action " + action);
		}
		// Posting means execute returns before the action runs, so the page never gets a value
		// from a UI action.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					perform(activity, action, args);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}

	static void perform(ResultActivity activity, String action, JSONArray args) throws JSONException {
		if ("selectAnswer".equals(action)) {
			activity.selectAnswer(args);
		} else if ("showQuestionImage".equals(action)) {
			activity.showQuestionImage();
		} else if ("showCorrectionDialog".equals(action)) {
			activity.showCorrectionDialog();
		} else if ("requestEvaluation".equals(action)) {
			activity.requestEvaluation();
		} else if ("showConfirmDialog".equals(action)) {
			activity.showConfirmDialog();
		} else if ("evaluateAudio".equals(action)) {
			activity.evaluateAudio(args);
		} else if ("onPayRequest".equals(action)) {
			activity.onPayRequest(args);
		} else if ("payForQuestion".equals(action)) {
			activity.payForQuestion(args);
		} else if ("payExercise".equals(action)) {
			activity.payExercise();
		} else if ("openInteractionDetail".equals(action)) {
			activity.openInteractionDetail(args);
		} else if ("onDownloadList".equals(action)) {
			activity.onDownloadList(args);
		} else if ("onShowAnswerList".equals(action)) {
			activity.onShowAnswerList(args);
		} else if ("showEvaluationDialog".equals(action)) {
			activity.showEvaluationDialog(args);
		} else if ("handleLoginExpired".equals(action)) {
			activity.handleLoginExpired(args);
		} else if ("refreshImage".equals(action)) {
			activity.refreshImage();
		} else if ("showIntegerOnUi".equals(action)) {
			activity.showIntegerOnUi(args);
		} else if ("shareQuestion".equals(action)) {
			activity.shareQuestion();
		} else if ("showDialogWithCallback".equals(action)) {
			// getString(0) throws when the first argument is missing, while optString(1) gives ""
			// when the second is absent.
			activity.showDialogWithCallback(activity, args.getString(0), args.optString(1));
		}
	}
}
