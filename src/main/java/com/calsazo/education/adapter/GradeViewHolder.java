/*
 * Caches the name text and row layout of one grade row so GradeListAdapter can rebind a recycled
 * view without looking them up again.
 */
package com.calsazo.education.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/*
年级选项的holder
 */
final class GradeViewHolder {
    TextView gradeName;
    RelativeLayout gradeLayout;
    final GradeListAdapter adapter;

    GradeViewHolder(GradeListAdapter gradeListAdapter) {
        adapter = gradeListAdapter;
    }
}
