package com.calsazo.education;

import android.os.Bundle;

/**
 * 修改练习册评价: the evaluation screen for the exercise book "exercises_id", starting from the
 * user's level ("type" 1..3) and text ("comment").
 */
public class ExerciseEvaluateModifyActivity extends EvaluateAudioActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("from_type", "ExercisesListActivity");
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", 1);
		if (type >= 1 && type <= 3) {
			applyLevel(this, type - 1);
		}
		contentEditText.setText(getIntent().getStringExtra("comment"));
	}

	@Override
	public int titleRes() {
		return R.string.evaluate_modify;
	}
}
