/*
 * Applies one page of media results to the more-medias list. loadType 1 is a refresh that replaces
 * the list and sets the title from the total; other values append. The loading flag is cleared and
 * the refresh ends on both success and failure. pageIndex advances by one after each non-empty
 * page.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.TeacherAudioAdapter;
import com.calsazo.education.model.QuestionMoreMediasResult;
import com.calsazo.education.network.ResultCallback;

final class MediaListResultCallback implements ResultCallback {
    final MoreMediasActivity activity;
    /**
     * 1 means a refresh from the first page; any other value is treated as a next-page load.
     */
    final int loadType;

    MediaListResultCallback(MoreMediasActivity moreMediasActivity, int i) {
        this.activity = moreMediasActivity;
        this.loadType = i;
    }

    @Override
    public final void onSuccess(Object result) {
        this.activity.loading = false;
        this.activity.pullView.onRefreshComplete();
        if (result instanceof QuestionMoreMediasResult) {
            this.activity.pullView.onRefreshComplete();
            QuestionMoreMediasResult resultInfo = (QuestionMoreMediasResult) result;
            // An empty page on refresh empties the existing list; on a next-page load it leaves
            // the list and pageIndex as they are.
            if (resultInfo.result == null || resultInfo.result.audios == null || resultInfo.result.audios.size() == 0) {
                if (this.loadType == 1 && this.activity.adapter != null) {
                    this.activity.adapter.getItems().clear();
                    this.activity.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            if (!(resultInfo.result == null || this.loadType != 1)) {
                // For example, a total of 12 gives the title "其他讲解(12)".
                String str = "其他讲解(" + resultInfo.result.total + ")";
                this.activity.mTitleTv.setText(str);
            }
            // The first non-empty page creates the adapter and the click listener. Later pages
            // reuse the adapter and only change its item list.
            if (this.activity.adapter == null) {
                this.activity.adapter = new TeacherAudioAdapter(this.activity.context, resultInfo.result.audios);
                this.activity.pullView.setAdapter(this.activity.adapter);
                MediaItemClickListener mediaItemClickListener = new MediaItemClickListener(this.activity);
                this.activity.pullView.setOnItemClickListener(mediaItemClickListener);
            } else {
                if (this.loadType == 1) {
                    this.activity.adapter.getItems().clear();
                }
                this.activity.adapter.getItems().addAll(resultInfo.result.audios);
            }
            this.activity.adapter.notifyDataSetChanged();
            this.activity.pageIndex = this.activity.pageIndex + 1;
        }
    }

    @Override
    public final void onFailure(Object result) {
        this.activity.pullView.onRefreshComplete();
        this.activity.loading = false;
    }
}
