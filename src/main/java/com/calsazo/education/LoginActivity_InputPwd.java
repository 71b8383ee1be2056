package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.network.LoginTask;

/**
 * 登录第二步: the password for the mobile ("mobile" extra). The salt code is asked first; once the
 * server accepts the password the token is kept (LoginPwdCallback), then the user's info is fetched
 * and the sign-in finishes with RESULT_OK (LoginSuccessCallback).
 */
public class LoginActivity_InputPwd extends BaseFragmentActivity {

	Context context = this;
	EditText pwdEdit;
	Button loginBtn;
	String mobile;
	String saltCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_input_pwd);
		mobile = getIntent().getStringExtra("mobile");
		((TextView) findViewById(R.id.login_mobile_text)).setText(mobile);
		pwdEdit = (EditText) findViewById(R.id.login_pwd);
		loginBtn = (Button) findViewById(R.id.login_btn);
		pwdEdit.addTextChangedListener(new LoginPwdTextWatcher(this));
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginTask task = new LoginTask(context);
				task.setCallback(new LoginPwdCallback(LoginActivity_InputPwd.this, mobile));
				task.login(mobile, pwdEdit.getText().toString(), saltCode);
			}
		});
		// enabled by the watcher from 6 characters
		loginBtn.setClickable(false);
		findViewById(R.id.login_forgot).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ForgotPwdActivity_v4.class);
				intent.putExtra("mobile", mobile);
				startActivityForResult(intent, 0);
			}
		});
		LoginTask task = new LoginTask(context);
		task.setCallback(new SaltCodeCallback(this));
		task.requestSaltCode(mobile);
	}

	@Override
	public int titleRes() {
		return R.string.login_title;
	}

	/** the token is kept: the user's info is fetched, then the sign-in ends */
	void onTokenSaved() {
		LoginTask task = new LoginTask(context);
		task.setCallback(new LoginSuccessCallback(this));
		task.fetchUserInfo();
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
