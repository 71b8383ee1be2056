/*
 * Handles the reply to an audio request for one question of the ResultActivity's current problem
 * and keeps the local purchase, audio-status and answer records in step with it. Status 0 on
 * success and status -2 on failure both delete the purchase record and set audio status 1. Status
 * -1 on failure writes the returned audio onto the answer row and sets status 2. Each of these
 * three paths ends with notifyCourseLoaded for the question index. A String failure is shown as a
 * toast, and an Integer failure of 403 opens the login dialog.
 */
package com.calsazo.education;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.AudioStatusDao;
import com.calsazo.education.data.ImageBuyDao;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.AudioModel;
import com.calsazo.education.model.AudioRequestModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

final class AudioRequestCallback implements ResultCallback {
    final ResultActivity activity;
    final int questionIndex;

    AudioRequestCallback(ResultActivity resultActivity, int questionIndex) {
        this.activity = resultActivity;
        this.questionIndex = questionIndex;
    }

    @Override
    public final void onSuccess(Object result) {
        if (result instanceof AudioRequestModel) {
            AudioRequestModel model = (AudioRequestModel) result;
            // Any status other than 0 on success is ignored, with no feedback to the user.
            if (model != null && model.status == 0) {
                MobclickAgent.onEvent(this.activity, "Sub_ReqAudio_Done");
                TCAgent.onEvent(this.activity, "Sub_ReqAudio_Done");
                ImageBuyDao.delete(this.activity, this.activity.problem.imgUuid, this.questionIndex);
                AudioStatusDao.updateStatus(this.activity, this.activity.problem.imgUuid, this.questionIndex, 1);
                this.activity.notifyCourseLoaded(this.questionIndex);
            }
        }
    }

    @Override
    public final void onFailure(Object result) {
        if (result instanceof AudioRequestModel) {
            AudioRequestModel model = (AudioRequestModel) result;
            // Status -1 is the failure case that carries audio data, in model.result.audio.
            if (model != null && model.status == -1) {
                AudioModel audioModel = model.result.audio;
                // Store the returned audio on the answer row of this image and question
                Context context = this.activity;
                String imgUuid = this.activity.problem.imgUuid;
                // The update only matches rows whose image_id equals the uuid with single quotes
                // removed; for example, ab'c is looked up as abc.
                String imageId = imgUuid.replaceAll("'", "");
                ContentValues values = new ContentValues();
                values.put("id", audioModel.id);
                values.put("audio_gold", Integer.valueOf(audioModel.gold));
                values.put("audio_duration", Integer.valueOf(audioModel.duration));
                values.put("audio_url", audioModel.url);
                values.put("audio_has_comment", Integer.valueOf(0));
                // Both selection arguments are bound as strings, so question index 3 is passed as
                // "3".
                String[] selectionArgs = {imageId, String.valueOf(this.questionIndex)};
                context.getContentResolver().update(Answer.Columns.URI, values, "image_id = ? and question_index= ?", selectionArgs);
                // notifyCourseLoaded is called only after the answer row, the audio status and the
                // comment reset have all been written.
                AudioStatusDao.updateStatus(this.activity, this.activity.problem.imgUuid, this.questionIndex, 2);
                AnswerDao.resetComment(this.activity, this.activity.problem.imgUuid);
                this.activity.notifyCourseLoaded(this.questionIndex);
            }
            // Status -2 takes the same three steps as success status 0.
            if (model != null && model.status == -2) {
                ImageBuyDao.delete(this.activity, this.activity.problem.imgUuid, this.questionIndex);
                AudioStatusDao.updateStatus(this.activity, this.activity.problem.imgUuid, this.questionIndex, 1);
                this.activity.notifyCourseLoaded(this.questionIndex);
            }
        } else if (result instanceof String) {
            ToastUtil.show((Context) this.activity, (String) result);
        } else if (result instanceof Integer) {
            Integer code = (Integer) result;
            // Only code 403 is handled; any other integer is dropped silently.
            if (code.intValue() == 403) {
                MobclickAgent.onEvent(this.activity, "Sub_ReqAudio_Needlogin");
                TCAgent.onEvent(this.activity, "Sub_ReqAudio_Needlogin");
                ToastUtil.showLoginDialog(this.activity, true, -1);
            }
        }
    }
}
