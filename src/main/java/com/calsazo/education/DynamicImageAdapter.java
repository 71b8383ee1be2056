/*
 * Feeds a list or grid one picture view per URL, filled from the URLs addImage has collected, in
 * the order they were added.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calsazo.util.ToastUtil;

import java.util.ArrayList;

    /**
     * The pictures of a teacher's post.
     */
    final class DynamicImageAdapter extends BaseAdapter {
        /**
         * Positions map straight onto this list.
         */
        private final ArrayList<String> urls = new ArrayList<String>();
        private final LayoutInflater inflater;

        DynamicImageAdapter(final Activity activity, final Context context) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Appends only; nothing is redrawn until the caller calls notifyDataSetChanged.
         */
        final void addImage(String url) {
            urls.add(url);
        }

        @Override
        public final int getCount() {
            return urls.size();
        }

        @Override
        public final Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position is the id, so ids are stable only while no URL is removed or inserted.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused; otherwise dynamic_image_item is inflated, and its root
            // must be an ImageView for the cast.
            ImageView view = (ImageView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.dynamic_image_item, parent, false));
            // The URL's image is loaded into the reused view, replacing the picture a recycled
            // view held.
            ToastUtil.displayImage(urls.get(position), view, EDUApplication.circleImageOptions);
            return view;
        }
        final Activity activity;
    }
