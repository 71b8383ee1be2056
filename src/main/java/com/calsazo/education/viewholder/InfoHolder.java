/*
 * Holds three TextViews and a container layout, all null until assigned.
 */
package com.calsazo.education.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class InfoHolder {
    public TextView title, subtitle, time;
    public LinearLayout container;
}
