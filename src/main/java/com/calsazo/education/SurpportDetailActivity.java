/*
 * Shows the activity_surpport_detail layout under the login title, with the ic_reg drawable on the
 * right button in both its normal and clicked states. View clicks, right-button clicks and
 * returned activity results do nothing. The left button hides the soft keyboard before the base
 * class handles the click.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.util.ToastUtil;

public class SurpportDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surpport_detail);
	}

	@Override
	public void onClick(View v) {
		
	}


	@Override
	public int titleRes() {
		return R.string.login;
	}

	@Override
	public void onLeftClicked() {
		ToastUtil.hideSoftInput(this, mLeftBtn);
		super.onLeftClicked();
	}

	@Override
	public void onRightClicked() {

	}

	@Override
	public int rightBtnRes() {
		return R.drawable.ic_reg;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.ic_reg;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
