/*
 * Hosts MySubjectBookFragement in the content_frame layout, with the title taken from the
 * mysubjectbook string resource.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MySubjectBookFragement;

public class MySubjectBookActivity extends BaseFragmentActivity {

	private MySubjectBookFragement fragment;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.content_frame);
		fragment = new MySubjectBookFragement();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.mysubjectbook;
	}
}
