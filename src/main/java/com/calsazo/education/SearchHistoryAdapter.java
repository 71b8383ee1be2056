/*
 * List adapter that shows the SearchTeacherActivity's search history, one row per string in items.
 * Rows reuse their views through a SearchHistoryHolder kept in the view's tag. Tapping a row's
 * text copies it into the search field. The clear button, visible only on the last row, clears the
 * whole history. clearItems swaps in an empty array, so getCount becomes 0.
 */
package com.calsazo.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calsazo.education.R;

public final class SearchHistoryAdapter extends BaseAdapter {
    final SearchTeacherActivity activity;
    private Context context;
    String[] items;

    public SearchHistoryAdapter(SearchTeacherActivity searchActivity, Context context, String[] data) {
        super();
        this.activity = searchActivity;
        this.context = context;
        this.items = data;
    }

    public final void clearItems() {
        // Only the adapter's copy is replaced; observers are not notified here.
        this.items = new String[0];
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder;
        // A recycled view already carries its holder as its tag, so only new views are inflated
        // and looked up.
        if (convertView == null) {
            holder = new SearchHistoryHolder(this.activity);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_search_history);
            holder.divider = convertView.findViewById(R.id.gap_search_history);
            holder.clearButton = (Button) convertView.findViewById(R.id.btn_search_his_clear);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }
        holder.text.setText(this.items[position]);
        // A new listener is set on every bind, because a recycled row may now show a different
        // position.
        holder.text.setOnClickListener(new HistoryItemClickListener(this, position));
        // With 4 items, only position 3 shows the divider and the clear button. Other rows hide
        // them explicitly, since a recycled view may have been the last row before.
        if (position == this.items.length - 1) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.clearButton.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.clearButton.setVisibility(View.GONE);
        }
        holder.clearButton.setOnClickListener(new HistoryClearClickListener(this));
        return convertView;
    }
}
