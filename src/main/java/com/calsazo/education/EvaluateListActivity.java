/*
 * Hosts EvaluateListFragment, placing it in the R.id.evaluate_list_activity container on each
 * create with a commit that tolerates state loss, and supplies the evaluation-list title.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

public class EvaluateListActivity extends BaseFragmentActivity {
	
	private EvaluateListFragment listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.evaluate_list_activity);
		listFragment = new EvaluateListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.evaluate_list_activity, listFragment).commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.courseware_evaluate_list;
	}
	
}
