/*
 * Base for teacher row holders. It carries the views common to every row, which
 * TeacherListAdapter.getView fills before calling bindViews, plus summary views that only some
 * subclasses look up. Subclasses find their extra views in bindViews once per inflated row and
 * refresh them in bindItem on each getView.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.model.TeacherItem;

public abstract class TeacherViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public ImageView genderView;
    public ImageView organizationView;
    public TextView gradeView;
    public TextView subjectView;
    public TextView yearView;
    public ImageView starView;
    public LinearLayout subjectGradeLayout;
    /**
     * messageView through bottomLine stay null unless a subclass's bindViews assigns them.
     */
    public TextView messageView;
    public TextView exerciseEvaluateView;
    public RelativeLayout messageExerciseLayout;
    public View middleLine;
    public View bottomLine;
    public View gradeSplitLine;
    final TeacherListAdapter adapter;

    public TeacherViewHolder(TeacherListAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract void bindViews(View view);

    public abstract void bindItem(TeacherItem item);
}
