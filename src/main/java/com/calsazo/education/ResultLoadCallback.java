/*
 * Turns the outcome of a load request into ResultActivity.cachedResult. On success, the choice
 * depends on the image status stored locally for the current problem.
 */
package com.calsazo.education;

import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.ImageStatusDao;
import com.calsazo.education.network.ResultCallback;

import java.net.ConnectException;

final class ResultLoadCallback implements ResultCallback {
    final ResultActivity activity;
    final String text;

    ResultLoadCallback(ResultActivity activity, String text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    public final void onSuccess(Object result) {
        if (this.activity != null) {
	        // Status 500 or 400 caches a failed result. Status 200 or -1 caches the matched
	        // answers JSON, or a failed result when checkNoAnswers reports none. Any other status
	        // leaves cachedResult unchanged. For example, 200 with no answers gives the failed
	        // result.
	        int imageStatus = AnswerDao.queryStatus(activity, activity.problem.imgUuid);
	        if (imageStatus != 500 && imageStatus != 400) {
	            if ((imageStatus == 200) || (imageStatus == -1)) {
	                if (ResultActivity.checkNoAnswers(this.activity, activity.problem.imgUuid)) {
	                    this.activity.cachedResult = this.activity.buildFailedResult();
	                } else {
	                	this.activity.cachedResult = ResultActivity.buildMatchedAnswersJson(this.activity);
	                }
	            }
	        } else {
	        	this.activity.cachedResult = this.activity.buildFailedResult();
	        }
        }
    }

	@Override
	public final void onFailure(Object result) {
		// On failure, the image named by text is first marked with status 5 locally. A
		// ConnectException then caches the no-network result, and any other error caches the
		// failed result.
		ImageStatusDao.updateStatus(activity, text, 5);

        if (result instanceof ConnectException) {
        	this.activity.cachedResult = this.activity.buildNoNetworkResult();
        } else {
        	this.activity.cachedResult = this.activity.buildFailedResult();
        }
	}

}
