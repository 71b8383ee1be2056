/*
 * Hosts an AnswerEarnScoreFragment set to list type 2 and gives the screen its title.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AnswerEarnScoreFragment;

/**
 * 我参与的抢答
 */
public class MyAnswerListActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_answer_list);
		AnswerEarnScoreFragment fragment = new AnswerEarnScoreFragment();
		// listType is set on the new fragment before the transaction adds it.
		fragment.listType = 2;
		getSupportFragmentManager().beginTransaction().replace(R.id.my_answer_list, fragment).commitAllowingStateLoss();
	}

	@Override
	public String title() {
		return "我参与的抢答";
	}
}
