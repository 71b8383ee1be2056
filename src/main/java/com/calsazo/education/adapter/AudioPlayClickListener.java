/*
 * Click handler for a teacher row's audio button: each click hands the bound teacher item to
 * purchaseAudio on the list adapter reached through the holder.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.model.TeacherItem;

final class AudioPlayClickListener implements View.OnClickListener {

  final TeacherRequestHolder holder;
  final TeacherItem item;

  AudioPlayClickListener(TeacherRequestHolder holder, TeacherItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    holder.adapter7.purchaseAudio(item);
  }
}
