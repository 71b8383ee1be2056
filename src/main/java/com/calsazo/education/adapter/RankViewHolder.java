/*
 * A holder with package-visible fields for the texts, images and follow button of one teacher-rank
 * row. Only the owning TeacherRankAdapter is set at construction, and the other fields start null.
 */
package com.calsazo.education.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 名师排行的一行, kept in the row's tag.
 */
final class RankViewHolder {
    TextView numberText;
    TextView nameText;
    TextView subjectText;
    TextView gradeText;
    TextView followCountText;
    ImageView medalImage;
    ImageView avatarImage;
    ImageView orgLabelImage;
    Button followButton;
    final TeacherRankAdapter adapter;

    RankViewHolder(TeacherRankAdapter adapter) {
        this.adapter = adapter;
    }
}
