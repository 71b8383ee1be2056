package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.network.LoginTask;

/**
 * 登录第一步: the mobile number. A known mobile goes on to the password (or, without one yet, to
 * setting it), an unknown one to registration; the sign-in's outcome comes back as this screen's
 * result (RESULT_OK once signed in).
 */
public class LoginActivity_InputMobile extends BaseFragmentActivity {

	EditText mobileEdit;
	Button nextBtn;
	String mobile;
	/** "issimple": handed on to registration */
	boolean isSimple;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_input_mobile);
		isSimple = getIntent().getBooleanExtra("issimple", false);
		mobileEdit = (EditText) findViewById(R.id.login_mobile);
		nextBtn = (Button) findViewById(R.id.login_next);
		mobileEdit.addTextChangedListener(new LoginMobileTextWatcher(this));
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobile = mobileEdit.getText().toString();
				// clickable again once the check answers
				nextBtn.setClickable(false);
				LoginTask task = new LoginTask(LoginActivity_InputMobile.this);
				task.setCallback(new LoginMobileCallback(LoginActivity_InputMobile.this));
				task.checkMobile(mobile);
			}
		});
		// enabled by the watcher at 11 digits
		nextBtn.setClickable(false);
	}

	@Override
	public int titleRes() {
		return R.string.login_title;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
