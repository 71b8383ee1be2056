package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 版权声明: the notice, and a button to claim content as one's own (UserClaimActivity).
 */
public class CopyrightActivity extends BaseFragmentActivity {

	@Override
	public String title() {
		return "版权声明";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyright);
		findViewById(R.id.copyright_claim).setOnClickListener(new CopyrightClaimClickListener(this));
	}
}
