/*
 * Caches the index and description text views of one my_question_item row for MyQuestionAdapter.
 */
package com.calsazo.education.adapter;

import android.widget.TextView;

final class MyQuestionViewHolder {
    TextView indexText;
    TextView desText;
    final MyQuestionAdapter adapter;

    MyQuestionViewHolder(MyQuestionAdapter myQuestionadapter) {
        this.adapter = myQuestionadapter;
    }
}
