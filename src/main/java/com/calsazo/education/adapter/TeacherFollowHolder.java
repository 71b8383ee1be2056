/*
 * Teacher-list row holder that adds a follow button. bindViews must run before bindItem, which
 * writes to the button that bindViews looks up. bindItem makes the button visible, styles it as
 * followed or not from isFollowed, and attaches a FollowClickListener for that item.
 */
package com.calsazo.education.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.R;

public class TeacherFollowHolder extends TeacherViewHolder {

  public RelativeLayout rightLayout;
  public Button followButton;
  final TeacherListAdapter adapter3;

  public TeacherFollowHolder(TeacherListAdapter adapter) {
    super(adapter);
    adapter3 = adapter;
  }

  @Override
  public void bindItem(final TeacherItem item) {
    followButton.setVisibility(View.VISIBLE);
    if (item.isFollowed) {
      followButton.setText("已关注");
      followButton.setTextColor(adapter3.context.getResources().getColor(R.color.grade_subject_text_color));
      followButton.setBackgroundResource(R.drawable.radius_grays_border);
    } else {
      followButton.setText("+关注");
      ColorStateList colorStateList = adapter3.context.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);
      followButton.setTextColor(colorStateList);
      followButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
    }
    // A new listener is set on each bind, so a recycled row never keeps the previous item's
    // listener; followed rows get one too, and FollowClickListener takes no follow action for
    // them.
    followButton.setOnClickListener(new FollowClickListener(this, item));
  }

  @Override
  public void bindViews(View view) {
    followButton = (Button) view.findViewById(R.id.btn_teacher_follow);
    rightLayout = (RelativeLayout) view.findViewById(R.id.layout_teacher_right);
  }
}
