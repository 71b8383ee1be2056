/*
 * Hosts MyCoursewareListFragment in the my_courseware_list_activity container, with the title
 * taken from a string resource. The right filter button opens CoursewarePurchaseListActivity,
 * which slides in from the left.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyCoursewareListFragment;
import com.calsazo.education.util.AppUtil;

/**
 * 我的课程列表
 * 
 */
public class MyCoursewareListActivity extends BaseFragmentActivity {
	private MyCoursewareListFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_courseware_list_activity);
		fragment = new MyCoursewareListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.my_courseware_list_activity, fragment).commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.my_courseware_list;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.selector_actionbar_filter;
	}

	@Override
	public void onRightClicked() {
		// AppUtil.isFastDoubleClick filters out rapid repeat taps, so a double tap starts only one
		// purchase list.
		if (!AppUtil.isFastDoubleClick()) {
			startActivity(new Intent(this, CoursewarePurchaseListActivity.class));
			// This must follow startActivity directly, so that the push_left animations apply to
			// that transition.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
