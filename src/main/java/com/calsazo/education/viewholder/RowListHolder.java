/*
 * Keeps a list of row layouts that starts empty for each instance.
 */
package com.calsazo.education.viewholder;

import android.widget.RelativeLayout;

import java.util.ArrayList;

public final class RowListHolder {
    public ArrayList<RelativeLayout> rows = new ArrayList<RelativeLayout>();
}
