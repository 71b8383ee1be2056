/*
 * Shows collected items, each row being a circular image and a formatted update time. Tapping the
 * image goes through CollectionItemClickListener, which uses this adapter's package-visible
 * context. The item list is kept by reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.MyCollectionModel;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class MyCollectionAdapter extends BaseAdapter {
    private ArrayList<MyCollectionModel.MyCollectionModelItem> items;
    private LayoutInflater inflater = null;

    private boolean enabled = false;

    /**
     * Package-visible so CollectionItemClickListener can check login and start its screen with it.
     */
    Context context;

    public MyCollectionAdapter(Context context, ArrayList<MyCollectionModel.MyCollectionModelItem> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.enabled = AppUtil.isMember(context);
        this.items = items;
    }

    public final ArrayList<MyCollectionModel.MyCollectionModelItem> getItems() {
        this.enabled = AppUtil.isMember(context);
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, not the item; use getItems() to reach the item.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        CollectionViewHolder holder;
        // Only a fresh row looks up its views; a recycled row reuses the holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.collections_item, null);
            holder = new CollectionViewHolder(this);
            holder.image = (ImageView) view.findViewById(R.id.collection_img);
            holder.timeText = (TextView) view.findViewById(R.id.add_time);
            view.setTag(holder);
        } else {
            holder = (CollectionViewHolder) view.getTag();
        }
        MyCollectionModel.MyCollectionModelItem item = items.get(i);
        ImageLoader.getInstance().displayImage(item.title_url, holder.image, EDUApplication.circleImageOptions, null);

        // Each bind attaches a new listener, so a recycled row reports the item and position it
        // now shows, not the ones it showed before.
        holder.image.setOnClickListener(new CollectionItemClickListener(this, item, i));

        // update_time goes to DateUtil.formatTime with mode 1, the same call MyAskPostAdapter uses
        // for post times.
        holder.timeText.setText(DateUtil.formatTime(context, item.update_time, 1));
        return view;
    }
}
