/*
 * Holds the eight views of one my_ask_post_item row; MyAskPostAdapter.newView fills it and
 * bindView reads it back from the view's tag, so lookups happen once per inflated row.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PostViewHolder {
    RelativeLayout postLayout;
    ImageView subjectPicture;
    TextView timeText;
    TextView gradeSubjectText;
    TextView descriptionText;
    TextView scoreText;
    ImageView contentPicture;
    TextView answerCountText;
    final MyAskPostAdapter adapter;

    PostViewHolder(MyAskPostAdapter Post_adapter) {
        this.adapter = Post_adapter;
    }
}
