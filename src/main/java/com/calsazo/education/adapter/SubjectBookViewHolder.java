/*
 * Holds one my_subject_book_item row's views and a copy of its book's id, teacher id, description,
 * comment status and question count; MySubjectBookAdapter refreshes them on every bind.
 */
package com.calsazo.education.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class SubjectBookViewHolder {
    String bookId;
    String teacherId;
    TextView labelText;
    TextView countText;
    TextView evaluateText;
    RelativeLayout contentLayout;

    String description;

    String commentStatus;

    int countAudio;

    final MySubjectBookAdapter adapter;

    SubjectBookViewHolder(MySubjectBookAdapter adapter) {
        this.adapter = adapter;
    }
}
