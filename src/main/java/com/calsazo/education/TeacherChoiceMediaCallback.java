/*
 * Applies one page of teacher audios to RequestTeacherChoiceActivity's pull list. In mode 1 it
 * also updates the other-medias count and replaces the list contents, while other modes append. On
 * both success and failure, the requesting flag is cleared and the list's refresh ends.
 */
package com.calsazo.education;

import com.calsazo.education.R;
import com.calsazo.education.adapter.TeacherAudioAdapter;
import com.calsazo.education.model.QuestionMoreMediasResult;
import com.calsazo.education.network.ResultCallback;

/* 音频信息处理器 */
final class TeacherChoiceMediaCallback implements ResultCallback {
    final RequestTeacherChoiceActivity activity;
    final int mode;

    TeacherChoiceMediaCallback(RequestTeacherChoiceActivity activity, int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }

    /* 音频媒体结果 */
	public final void onSuccess(Object result) {
        // requesting is cleared first, so a new pull can start even when the result turns out
        // unusable.
        this.activity.requesting = false;
        this.activity.listView.onRefreshComplete();
        if (result instanceof QuestionMoreMediasResult) {
        	activity.listView.onRefreshComplete();
        	QuestionMoreMediasResult mediasResult = (QuestionMoreMediasResult) result;
            if (mediasResult.result != null && mediasResult.result.audios != null && mediasResult.result.audios.size() != 0) {
                if (mediasResult.result != null) {
                    if (this.mode == 1) {
                        this.activity.otherMediasText.setText(this.activity.getResources().getString(R.string.other_medias,
                        		mediasResult.result.total));
                    }
                }

                // The first non-empty page creates the adapter and attaches the item listener.
                // Later pages reuse the adapter, clearing it first in mode 1.
                if (this.activity.audioAdapter == null) {
                    this.activity.audioAdapter = new TeacherAudioAdapter(activity.context, mediasResult.result.audios);
                    this.activity.listView.setAdapter(this.activity.audioAdapter);
					TeacherAudioItemClickListener listener = new TeacherAudioItemClickListener(activity);
					this.activity.listView.setOnItemClickListener(listener);
                } else {
                    if (this.mode == 1) {
                        this.activity.audioAdapter.getItems().clear();
                    }
                    this.activity.audioAdapter.getItems().addAll(mediasResult.result.audios);
                }

                this.activity.audioAdapter.notifyDataSetChanged();
                // pageIndex grows only after a non-empty page, so an empty page leaves it where it
                // was.
                this.activity.pageIndex += 1;
            } else if (this.mode == 1) {
                if (this.activity.audioAdapter != null) {
                    this.activity.audioAdapter.getItems().clear();
                    this.activity.audioAdapter.notifyDataSetChanged();
                }
            }
        }
    }

	@Override
	public final void onFailure(Object result) {
		activity.listView.onRefreshComplete();
		this.activity.requesting = false;
	}

}
