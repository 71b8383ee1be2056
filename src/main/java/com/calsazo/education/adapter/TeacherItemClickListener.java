/*
 * Opens TeacherDetailActivity for the tapped row, passing the teacher id under "teacher_id". The
 * model's type is used as the request code, so the host's onActivityResult gets that type back as
 * requestCode.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.model.TeacherItem;

final class TeacherItemClickListener
        implements View.OnClickListener {
    final TeacherItem item;
    final TeacherListAdapter adapter;

    TeacherItemClickListener(TeacherListAdapter adapter, TeacherItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, TeacherDetailActivity.class);
        intent.putExtra("teacher_id", this.item.teacherId);
        ((Activity) this.adapter.context).startActivityForResult(intent, this.adapter.model.type);
    }
}
