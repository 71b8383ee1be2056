package com.calsazo.education;

import android.view.View;

final class ResultSubjectClickListener implements View.OnClickListener {
    final ResultSubjectRunnable owner;

    ResultSubjectClickListener(ResultSubjectRunnable owner0) {
        super();
        this.owner = owner0;
    }

    @Override
    public final void onClick(View view) {
        ResultActivity.openOwnedExerciseBook(this.owner.activity, this.owner.model.title);
    }

}
