/*
 * Row holder used for model type 2. It shows a news area that opens the teacher's dynamic list,
 * plus a summary block of message count, exercise sets and good-evaluation rate. Unlike the
 * follow-based holders, it calls no superclass binding. Every extra view it uses is therefore
 * found in bindViews and set in bindItem.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.calsazo.education.R;
import com.calsazo.education.model.TeacherItem;

public final class OfMyViewHolder extends TeacherViewHolder {
    public RelativeLayout rightLayout;
    public TextView newsView;
    final TeacherListAdapter adapter;

    public OfMyViewHolder(TeacherListAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public final void bindViews(View view) {
        // With no superclass lookup, each view this row uses beyond the adapter's common ones must
        // be found here, or bindItem would hit null fields.
        this.newsView = ((TextView) view.findViewById(R.id.tv_teacher_news));
        this.rightLayout = ((RelativeLayout) view.findViewById(R.id.layout_teacher_right));
        this.messageView = ((TextView) view.findViewById(R.id.tv_teacher_message));
        this.exerciseEvaluateView = ((TextView) view.findViewById(R.id.tv_teacher_exercises_evaluate));
        this.messageExerciseLayout = ((RelativeLayout) view.findViewById(R.id.layout_teacher_message_exercise));
        this.bottomLine = view.findViewById(R.id.view_horizontal_line_bottom_my_teacher);
        this.middleLine = view.findViewById(R.id.view_horizotal_line_my_teacher);
    }

    @Override
    public final void bindItem(TeacherItem item) {
        this.newsView.setVisibility(View.VISIBLE);
        // A new listener is attached on each bind, so a recycled row opens the teacher it now
        // shows, not the one it was created for.
        this.rightLayout.setOnClickListener(new NewsClickListener(this, item));
        // The block is hidden only when both counts sum to zero and the rate is empty; a nonzero
        // audioSetNum or any rate keeps it shown.
        if ((item.messageNum + item.audioSetNum == 0) && (TextUtils.isEmpty(item.goodEvalRate))) {
            this.messageExerciseLayout.setVisibility(View.GONE);
            this.middleLine.setVisibility(View.GONE);
            this.bottomLine.setVisibility(View.VISIBLE);
        } else {
            this.messageExerciseLayout.setVisibility(View.VISIBLE);
            this.middleLine.setVisibility(View.VISIBLE);
            this.bottomLine.setVisibility(View.VISIBLE);
            String s;
            if (item.messageNum != 0) {
                // messageNum is autoboxed into the format arguments, just as Integer.valueOf does
                // for the exercise count below.
                s = this.adapter.context.getString(R.string.teacher_message_num, new Object[]{item.messageNum});
            } else {
                s = "";
            }
            this.messageView.setText(s);
            StringBuilder builder = new StringBuilder();
            if (item.audioSetNum != 0) {
                builder.append(this.adapter.context.getString(R.string.teacher_exercise_book_num, new Object[]{Integer.valueOf(item.audioSetNum)}));
            }
            if (!TextUtils.isEmpty(item.goodEvalRate)) {
                // The separator is added only when an exercise count comes before it. So
                // audioSetNum 0 with a rate gives just the label and the rate, while audioSetNum 4
                // gives the count text, the comma, then the rate.
                if (builder.length() > 0) {
                    builder.append('，');
                }
                builder.append(this.adapter.context.getString(R.string.teacher_exercise_good_evaluate_num));
                builder.append(item.goodEvalRate);
            }
            this.exerciseEvaluateView.setText(builder.toString());
        }
    }
}
