/*
 * Handles a tap on a teacher audio in RequestTeacherChoiceActivity's list. It copies the item's
 * id, gold and text into the activity. It then pays through checkAndPay for a logged-in user, or
 * through AppUtil.purchase otherwise. On success, both callbacks set RESULT_PURCHASED and close
 * the activity.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.model.QuestionMoreMediasResult;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.user.UserSession;

public final class TeacherAudioItemClickListener implements AdapterView.OnItemClickListener {
    final RequestTeacherChoiceActivity activity;

    public TeacherAudioItemClickListener(RequestTeacherChoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The adapter is read at position - 1, so list row 1 maps to adapter item 0. A tap whose
        // item is not a MediaModel is ignored.
        Object item = this.activity.audioAdapter.getItem(position - 1);
        if (item instanceof QuestionMoreMediasResult.MediaModel) {
        	QuestionMoreMediasResult.MediaModel media = (QuestionMoreMediasResult.MediaModel) item;
            this.activity.selectedId = media.id;
            this.activity.gold = media.gold;
            this.activity.mediaText = media.media_text;

            if (UserSession.isLoggedIn(this.activity.context)) {
                RequestTeacherChoiceActivity.checkAndPay(this.activity, this.activity.context, this.activity.selectedId, new TeacherPurchaseCallback(this));
            } else {
                // The amount passed is gold / 10 in integer division; for example, gold 25 gives
                // 2.
                AppUtil.purchase(this.activity, this.activity.gold / 10, 4, new TeacherPurchaseSuccessCallback(this), this.activity.selectedId);
            }
        }
    }
}
