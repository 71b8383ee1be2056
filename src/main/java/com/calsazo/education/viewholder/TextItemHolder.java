/*
 * Caches the views of one text item as public fields, each null until assigned.
 */
package com.calsazo.education.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TextItemHolder {
    public RelativeLayout root;
    public TextView nameView, timeView, badgeView, stateView, contentView, countView;
    public ImageView iconView;
}
