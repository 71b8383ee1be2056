/*
 * Handles taps on the media list. A user who is not logged in gets a login dialog. Otherwise the
 * tapped model's text is stored on the activity, and the media is requested directly when the user
 * has enough gold, or sent to purchase with its gold divided by 10.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.QuestionMoreMediasResult;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;

public final class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final MoreMediasActivity activity;

    public MediaItemClickListener(MoreMediasActivity moreMediasActivity) {
        this.activity = moreMediasActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserSession.isLoggedIn(this.activity.context)) {
            // The adapter index is the position minus 1, so list position 1 reads item 0. A
            // non-media item does nothing.
            Object o = this.activity.adapter.getItem(position - 1);
            if (o instanceof QuestionMoreMediasResult.MediaModel) {
                QuestionMoreMediasResult.MediaModel model = (QuestionMoreMediasResult.MediaModel) o;
                String mediaId = model.id;
                int gold = model.gold;
                this.activity.mediaText = model.media_text;
                if (AppUtil.hasEnoughGold(this.activity.context)) {
                    MoreMediasActivity.requestMedia(this.activity, this.activity.context, mediaId, new MediaRequestCallback(this));
                    return;
                } else {
                    // For example, gold 50 becomes 5, and integer division drops the remainder so
                    // 55 also gives 5. The 4 and the mediaId pass through unchanged.
                    AppUtil.purchase(this.activity, gold / 10, 4, new MediaPayConfirmCallback(this), mediaId);
                    return;
                }
            }
            return;
        }
        ToastUtil.showLoginDialog(this.activity.context, true, -1);
    }
}
