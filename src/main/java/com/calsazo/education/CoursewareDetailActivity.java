package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 课件详情: the courseware's card (poster, description, grade, score, buyers, price).
 */
public class CoursewareDetailActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.excellent_coursesware_item);
	}

	@Override
	public String title() {
		return "课件详情";
	}
}
