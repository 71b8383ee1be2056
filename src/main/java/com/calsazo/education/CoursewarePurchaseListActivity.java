/*
 * Hosts the courseware fragment in the content frame under the title 精品课件.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 精品课件 (hosts CoursewarePurchaseListFragment)
 */
public class CoursewarePurchaseListActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		// State loss is allowed, so a commit after the state is saved does not throw.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new CoursewarePurchaseListFragment()).commitAllowingStateLoss();
	}

	@Override
	public String title() {
		return "精品课件";
	}
}
