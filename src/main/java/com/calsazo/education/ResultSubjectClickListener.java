/*
 * On click, opens the exercise book for the title of the model held by the owning
 * ResultSubjectRunnable, through ResultActivity.openOwnedExerciseBook.
 */
package com.calsazo.education;

import android.view.View;

final class ResultSubjectClickListener implements View.OnClickListener {
    final ResultSubjectRunnable owner;

    ResultSubjectClickListener(ResultSubjectRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ResultActivity.openOwnedExerciseBook(this.owner.activity, this.owner.model.title);
    }

}
