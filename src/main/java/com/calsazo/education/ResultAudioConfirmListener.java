/*
 * Runs when the audio request dialog is confirmed: it logs the same start event to both analytics
 * agents, then asks ResultActivity to refresh its answer status. Cancelling does nothing.
 */
package com.calsazo.education;

import com.calsazo.education.widget.ConfirmDialogListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

final class ResultAudioConfirmListener implements ConfirmDialogListener {
    final ResultActivity activity;

    ResultAudioConfirmListener(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onConfirm() {
        MobclickAgent.onEvent(this.activity, "Sub_ReqAudio_Start");
        TCAgent.onEvent(this.activity, "Sub_ReqAudio_Start");
        this.activity.refreshAnswerStatus();
    }

	@Override
	public final void onCancel() {
	}

}
