package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 设置学校: hosts SchoolFragment; closes with result code 20 once the school is saved.
 */
public class SetSchoolActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SchoolFragment()).commit();
	}

	@Override
	public int titleRes() {
		return R.string.set_school_title;
	}
}
