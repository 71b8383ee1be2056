/*
 * Row holder for the layout with a distance label. It reuses TeacherFollowHolder's binding, then
 * adds the distance and a summary line of messages, exercise sets and good-evaluation rate. The
 * summary block and its middle divider are hidden when all three are absent. Otherwise the texts
 * are built from string resources with the item's counts.
 */
package com.calsazo.education.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.TeacherItem;

public final class NearbyViewHolder extends TeacherFollowHolder {
    public TextView distanceView;
    final TeacherListAdapter adapter;

    public NearbyViewHolder(TeacherListAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public final void bindViews(View view) {
        // The superclass lookup runs first, then this layout's extra views are found by id.
        super.bindViews(view);
        this.distanceView = ((TextView) view.findViewById(R.id.tv_teacher_distance));
        this.messageView = ((TextView) view.findViewById(R.id.tv_teacher_message));
        this.exerciseEvaluateView = ((TextView) view.findViewById(R.id.tv_teacher_exercises_evaluate));
        this.messageExerciseLayout = ((RelativeLayout) view.findViewById(R.id.layout_teacher_message_exercise));
        this.bottomLine = view.findViewById(R.id.view_horizontal_line_bottom_my_teacher);
        this.middleLine = view.findViewById(R.id.view_horizotal_line_my_teacher);
    }

    @Override
    public final void bindItem(TeacherItem item) {
        super.bindItem(item);
        this.distanceView.setVisibility(View.VISIBLE);
        // The distance is truncated toward zero before the "m" suffix, so 152.9 shows as "152m".
        this.distanceView.setText((int) item.distance + "m");
        // The block is hidden only when the two counts sum to zero and the rate is empty; for
        // example, messageNum 2 alone keeps it visible. The bottom line is visible in both
        // branches.
        if ((item.messageNum + item.audioSetNum == 0) && (TextUtils.isEmpty(item.goodEvalRate))) {
            this.messageExerciseLayout.setVisibility(View.GONE);
            this.middleLine.setVisibility(View.GONE);
            this.bottomLine.setVisibility(View.VISIBLE);
        } else {
            this.messageExerciseLayout.setVisibility(View.VISIBLE);
            this.middleLine.setVisibility(View.VISIBLE);
            this.bottomLine.setVisibility(View.VISIBLE);
            String s;
            // A zero message count gives an empty label rather than a formatted "0".
            if (item.messageNum != 0) {
                s = this.adapter.context.getString(R.string.teacher_message_num, new Object[]{Integer.valueOf(item.messageNum)});
            } else {
                s = "";
            }
            this.messageView.setText(s);
            StringBuilder builder = new StringBuilder();
            if (item.audioSetNum != 0) {
                builder.append(this.adapter.context.getString(R.string.teacher_exercise_book_num, new Object[]{Integer.valueOf(item.audioSetNum)}));
            }
            if (!TextUtils.isEmpty(item.goodEvalRate)) {
                builder.append('，');
                builder.append(this.adapter.context.getString(R.string.teacher_exercise_good_evaluate_num));
                // The rate string is appended as given, right after its resource label.
                builder.append(item.goodEvalRate);
            }
            this.exerciseEvaluateView.setText(builder.toString());
        }
    }
}
