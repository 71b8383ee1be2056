/*
 * Hosts AreasFragment in the content frame under the area title; the activity keeps no state of
 * its own.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AreasFragment;

public class AreaChoiceActivity extends BaseFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		AreasFragment areasFragment = new AreasFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, areasFragment)
				.commit();
	}

	@Override
	public int titleRes() {
		return R.string.area_title;
	}
}
