/*
 * Reacts to a paid request for a teacher's explanation by setting RESULT_UPDATE_MEDIA on the
 * hosting activity, flagging the item as asked and redrawing the list, while leaving the activity
 * open.
 */
package com.calsazo.education.adapter;

import android.app.Activity;

import com.calsazo.education.MoreMediasActivity;
import com.calsazo.education.model.TeacherItem;

final class AudioRequestCallback implements PurchaseCallback {
    final TeacherListAdapter adapter;
    final TeacherItem item;

    AudioRequestCallback(TeacherListAdapter adapter, TeacherItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onPurchased() {
        ((Activity) this.adapter.context).setResult(MoreMediasActivity.RESULT_UPDATE_MEDIA);
        // Changing the shared item is enough, because the adapter's visible list holds this same
        // TeacherItem object, so the redraw shows the new flag.
        this.item.hasAsk = true;
        this.adapter.notifyDataSetChanged();
    }
}
