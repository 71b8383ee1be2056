/*
 * Caches the views of one media item as public fields. imageList starts as an empty list for each
 * instance, so callers can add images without a null check.
 */
package com.calsazo.education.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class MediaItemHolder {
    public RelativeLayout root, footer;
    public LinearLayout actionBar, tagContainer;
    public TextView titleView, tagText, timeView, nameView, footerText;
    public ImageView imageView, avatarView;
    public ArrayList<ImageView> imageList = new ArrayList<ImageView>();
}
