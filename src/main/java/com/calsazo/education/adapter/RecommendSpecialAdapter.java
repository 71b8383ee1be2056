/*
 * Shows recommended specials using two view types. The row whose index equals firstPageCount
 * inflates a separator layout. Every other row shows its item's title and content, plus the title
 * image loaded by ImageLoader. addItems and setFirstPageCount only change state, while refreshAll
 * and updateItem redraw. The separator takes one position of items, so the item stored at that
 * index is not drawn.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.R;
import com.calsazo.education.event.RefreshEvent;
import com.calsazo.education.model.RecommendSpecialItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 推荐专题列表: the first page, then a blank separator row at index firstPageCount, then the
 * later pages.
 */
public final class RecommendSpecialAdapter extends BaseAdapter {
    private final Activity activity;
    private final LayoutInflater inflater;
    private final ArrayList<RecommendSpecialItem> items = new ArrayList<RecommendSpecialItem>();
    /**
     * -1 matches no position, so no separator appears until setFirstPageCount is called. With a
     * count of 10, rows 0 to 9 are items and row 10 is the separator.
     */
    private int firstPageCount = -1;

    public RecommendSpecialAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /** appends the items */
    public final void addItems(ArrayList<RecommendSpecialItem> more) {
        items.addAll(more);
    }

    /** the index of the blank row that separates the first page from the rest */
    public final void setFirstPageCount(int count) {
        this.firstPageCount = count;
    }

    public final void refreshAll() {
        notifyDataSetChanged();
    }

    /** shows the changed row again */
    public final void updateItem(int position, RefreshEvent event) {
        // An out-of-range position redraws nothing, and a valid one redraws the whole list rather
        // than only that row.
        if (position >= 0 && position < items.size()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Two types make the ListView recycle separator views and item views separately, so
        // getView can reuse a convertView of the right layout.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == firstPageCount ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // The separator carries no data, so a recycled one is returned unchanged.
            return convertView != null ? convertView : inflater.inflate(R.layout.recommend_special_separator, parent, false);
        }
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.recommend_special_item, parent, false);
        }
        RecommendSpecialItem item = items.get(position);
        ((TextView) view.findViewById(R.id.special_title)).setText(item.special_title);
        ((TextView) view.findViewById(R.id.special_content)).setText(item.special_content);
        ImageLoader.getInstance().displayImage(item.special_title_url, (ImageView) view.findViewById(R.id.special_image), EDUApplication.circleImageOptions, null);
        return view;
    }
}
