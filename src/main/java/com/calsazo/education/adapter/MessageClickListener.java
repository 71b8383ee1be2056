/*
 * Row click handler for one message: when the adapter's context is an Activity it opens
 * TeacherMessageActivity for a reply with the teacher id, message id and floor; with any other
 * context a tap does nothing.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.TeacherMessageActivity;
import com.calsazo.education.model.TeacherMessageListItem;

final class MessageClickListener implements View.OnClickListener {

  final TeacherMessageAdapter adapter;
  final TeacherMessageListItem item;

  MessageClickListener(TeacherMessageAdapter adapter, TeacherMessageListItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    if ((adapter.context instanceof Activity)) {
      TeacherMessageActivity.startForReply((Activity) adapter.context, item.teacherId, item.id, item.floor);
    }
  }
}
