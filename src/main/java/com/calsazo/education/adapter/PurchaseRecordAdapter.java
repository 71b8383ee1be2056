/*
 * Lists purchase records as a fixed six rows of the courseware_purchase_record_item layout, with
 * no backing data. getView looks up the four text views into a PurchaseRecordViewHolder when a row
 * is first inflated but sets no text, so each row shows the layout's own content.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsazo.education.R;

public final class PurchaseRecordAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    public PurchaseRecordAdapter(Context context) {
        this.context = context;
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public final int getCount() {
        // Always six, whatever the context holds.
        return 6;
    }

    /**
     * There is no backing item, so getItem returns null and getItemId returns 0.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        PurchaseRecordViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.courseware_purchase_record_item, null);
            holder = new PurchaseRecordViewHolder(this);
            view.setTag(holder);
            holder.whoText = ((TextView) view.findViewById(R.id.purchase_who_courseware));
            holder.timeText = ((TextView) view.findViewById(R.id.purchase_time));
            holder.descriptionText = ((TextView) view.findViewById(R.id.courseware_description));
            holder.moneyText = ((TextView) view.findViewById(R.id.courseware_money));
        }
        return view;
    }
}
