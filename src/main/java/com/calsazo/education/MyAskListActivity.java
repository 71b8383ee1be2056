/*
 * Shows the questions the user asked by placing an AnswerEarnScoreFragment, with listType 3, into
 * the my_ask_list container of the myask layout. The base activity draws the title and a right
 * button, and that button opens MessageListActivity at section 1. The left button and the back key
 * both end in finishWithResult, so a caller waiting for a result gets code 103 from either exit. A
 * static field holds the instance from onCreate until onDestroy, and a flag tracks whether the
 * screen is between onResume and onStop.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AnswerEarnScoreFragment;

/**
 * 我问的问题
 */
public class MyAskListActivity extends BaseFragmentActivity {
	/**
	 * Both views are looked up in onCreate, so they are null before it runs.
	 */
	public RelativeLayout listLayout = null;
	public RelativeLayout emptyLayout = null;
	private AnswerEarnScoreFragment fragment = null;
	/**
	 * Set in onCreate and cleared in onDestroy; if two instances overlap, the first one's
	 * onDestroy clears it even though the second is still alive.
	 */
	private static MyAskListActivity currentInstance;
	private TextView rightTipText;
	/**
	 * True from onResume until onStop; onPause does not clear it, so it stays true while the
	 * screen is paused but still visible.
	 */
	private boolean resumed = false;

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentInstance = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
		setContentView(R.layout.myask);
		listLayout = (RelativeLayout) findViewById(R.id.my_ask_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.my_ask_empty_new);
		fragment = new AnswerEarnScoreFragment();
		fragment.listType = 3;
		// commitAllowingStateLoss does not throw if the activity's state was already saved, but
		// the replace can then be lost when the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.my_ask_list, fragment).commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.my_ask_list;
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.selector_msg;
	}

	@Override
	public int rightBtnClickRes() {
		return 0;
	}

	@Override
	public void onRightClicked() {
		// Resets the static flag before the launch, so a value left over from an earlier launch is
		// not carried into this one.
		MessageListActivity.fromNotification = false;
		Intent mIntent = new Intent(MyAskListActivity.this, MessageListActivity.class);
		mIntent.putExtra("section", 1);
		startActivity(mIntent);
	}

	@Override
	public void initCustom(View v) {
		if (v != null) {
			// rightTipText stays null when the base class passes no custom view.
			rightTipText = (TextView) v.findViewById(R.id.right_btn_number_tip);
		}
	}

	@Override
	public void onLeftClicked() {
		finishWithResult();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	private void finishWithResult() {
		setResult(103);
		finish();
	}
}
