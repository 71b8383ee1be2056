/*
 * Caches the four text views of a purchase record row, set by PurchaseRecordAdapter.getView when
 * the row is first inflated.
 */
package com.calsazo.education.adapter;

import android.widget.TextView;

public final class PurchaseRecordViewHolder {
    TextView descriptionText;
    TextView moneyText;
    TextView timeText;
    TextView whoText;

    final PurchaseRecordAdapter adapter;

    public PurchaseRecordViewHolder(PurchaseRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
