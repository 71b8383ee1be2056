/*
 * Hosts ExerciseBuySuccessFragment, placing it in the R.id.exercise_buy_success_activity container
 * with a commit that tolerates state loss, and supplies the purchase-success title.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

public class ExerciseBuySuccessActivity extends BaseFragmentActivity {

	private ExerciseBuySuccessFragment successFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.exercise_buy_success_activity);
		successFragment = new ExerciseBuySuccessFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.exercise_buy_success_activity, successFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.buy_success;
	}
}
