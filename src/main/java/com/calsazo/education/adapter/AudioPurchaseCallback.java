/*
 * Reacts to a finished audio purchase for one teacher row. It sets RESULT_UPDATE_MEDIA on the
 * hosting activity, flags the item as asked and redraws the list. It can also close the activity.
 */
package com.calsazo.education.adapter;

import android.app.Activity;

import com.calsazo.education.MoreMediasActivity;
import com.calsazo.education.model.TeacherItem;

final class AudioPurchaseCallback implements PurchaseCallback {
    final TeacherListAdapter adapter;
    final TeacherItem item;
    /**
     * When true, onPurchased also finishes the activity; FollowButtonClickListener passes its own
     * isFollowed here.
     */
    final boolean finishOnSuccess;

    AudioPurchaseCallback(TeacherListAdapter adapter, TeacherItem item, boolean finishOnSuccess) {
        this.adapter = adapter;
        this.item = item;
        this.finishOnSuccess = finishOnSuccess;
    }

    /**
     * The casts assume the adapter's context is an Activity; any other Context type throws
     * ClassCastException.
     */
    @Override
    public final void onPurchased() {
        ((Activity) this.adapter.context).setResult(MoreMediasActivity.RESULT_UPDATE_MEDIA);
        this.item.hasAsk = true;
        this.adapter.notifyDataSetChanged();
        if (finishOnSuccess) {
            ((Activity) this.adapter.context).finish();
        }
    }
}
