package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 入口页进入的圈子: the circle list of the tag the entry screen passes (extra tag_id), handed to the
 * fragment as its argument.
 */
public class EnterCircleActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_circle);
		CircleFragment fragment = new CircleFragment();
		Bundle args = new Bundle();
		if (getIntent().hasExtra("tag_id")) {
			args.putString("tag_id", getIntent().getStringExtra("tag_id"));
		} else {
			args.putString("tag_id", "2");
		}
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.enter_circle_frame, fragment).commitAllowingStateLoss();
	}

	@Override
	public String title() {
		return "1".equals(getIntent().getStringExtra("tag_id")) ? "萌宝圈" : "名师圈";
	}
}
