/*
 * Fills content_frame with a new XxbMemberFragment and supplies the title through titleRes.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.XxbMemberFragment;

/**
 * 学习宝会员: hosts XxbMemberFragment (the membership, its purchases and buying it).
 */
public class XxbMemberActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		// replace leaves content_frame holding only this fragment, whatever it held before.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new XxbMemberFragment()).commit();
	}

	@Override
	public int titleRes() {
		return R.string.member_title;
	}
}
