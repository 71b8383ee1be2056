/*
 * Opens ExerciseEvaluateModifyActivity for an evaluation row, passing the adapter's exercises id
 * along with the item's current type and comment, so the edit screen starts from the existing
 * evaluation.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.ExerciseEvaluateModifyActivity;
import com.calsazo.education.model.ExerciseEvaluateItemModel;
import com.calsazo.education.R;

final class EvaluateEditClickListener implements View.OnClickListener {

	final ExerciseEvaluateItemModel evaluateItem;
	final ExerciseEvaluateAdapter adapter;
	
	EvaluateEditClickListener(final ExerciseEvaluateAdapter adapter, final ExerciseEvaluateItemModel evaluateItem) {
		this.adapter = adapter;
		this.evaluateItem = evaluateItem;
	}
	
	
	@Override
	public final void onClick(View view) {
	      // Only the edit button's id is handled; a click coming from any other view does nothing.
	      switch (view.getId()) {
          case R.id.btn_edit_evaluate:
              Intent intent = new Intent(adapter.context, ExerciseEvaluateModifyActivity.class);
              intent.putExtra("exercises_id", adapter.exercisesId);
              intent.putExtra("type", evaluateItem.type);
              intent.putExtra("comment", evaluateItem.comment);
              adapter.context.startActivity(intent);
              break;
      }
	}
}
