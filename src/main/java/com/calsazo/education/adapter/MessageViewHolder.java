/*
 * Caches the child views of one message row; TeacherMessageAdapter.getView fills it once per
 * inflated row, stores it as the row's tag and reads it back when the row is recycled.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MessageViewHolder {
    TextView nameText;
    ImageView genderIcon;
    TextView contentText;
    ImageView avatarImage;
    TextView teacherLabelText;
    TextView timeText;
    TextView floorText;
    LinearLayout replyLayout;
    ImageView deleteButton;
    TextView replyCountText;
    TextView parentMessageText;
    View dividerView;
    TextView replyFloorText;
    final TeacherMessageAdapter adapter;

    MessageViewHolder(TeacherMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
