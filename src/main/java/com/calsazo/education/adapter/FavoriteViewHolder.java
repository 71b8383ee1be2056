/*
 * Holds the views of one favorite_item row so that FavoriteCursorAdapter looks them up once in
 * newView and refills them on every bind. nameText also stores data: its tag carries the row's
 * Bundle for the click listeners.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FavoriteViewHolder {
    public TextView bodyText;
    public ImageView audioCoverView;
    public ImageView audioStatusView;
    public View contentView;
    public TextView createTimeText;
    public LinearLayout deleteLayout;
    public ImageView deleteView;
    public View dividerView;
    public TextView feedbackSubjectText;
    public TextView nameText;
    public View newNotiView;
    public ImageView photoView;
    public TextView subjectText;

    final FavoriteCursorAdapter adapter;

   public FavoriteViewHolder(FavoriteCursorAdapter adapter) {
        this.adapter = adapter;
    }
}
