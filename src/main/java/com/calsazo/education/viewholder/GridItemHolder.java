/*
 * Caches the views of a grid item as public fields with no logic: a grid, a title, an icon and
 * three rows, each with its own text. Only the third row also has an icon.
 */
package com.calsazo.education.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.widget.NoScrollGirdView;

public final class GridItemHolder {
	public RelativeLayout root, footer;
	public View divider;
	public NoScrollGirdView gridView;
	public TextView titleView, firstRowText, secondRowText, thirdRowText;
	public ImageView iconView, thirdRowIcon;
	public LinearLayout firstRow, secondRow, thirdRow;
}
