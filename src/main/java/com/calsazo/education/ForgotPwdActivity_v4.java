/*
 * Sets a new password for the mobile number passed in the intent, then opens the password sign-in
 * screen and passes its OK result on. The button checks the length locally and sends resetPassword
 * through LoginTask. Only on success does it open LoginActivity_InputPwd with the same mobile.
 * onActivityResult passes RESULT_OK and its data back and finishes, so both screens close
 * together.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.BaseModel;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

/**
 * 设置密码 for a registered mobile ("mobile" extra; "oldUserSetPasswd" when the account has none
 * yet). Once set, the password screen signs in with it and its result is this screen's.
 */
public class ForgotPwdActivity_v4 extends BaseFragmentActivity {

	String mobile;
	boolean oldUserSetPasswd;
	EditText pwdEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd);
		mobile = getIntent().getStringExtra("mobile");
		oldUserSetPasswd = getIntent().getBooleanExtra("oldUserSetPasswd", false);
		// When the extra is false the title is replaced; when it is true, whatever title the base
		// class set stays.
		if (!oldUserSetPasswd) {
			setTitleStr("找回密码");
		}
		((TextView) findViewById(R.id.forgot_mobile)).setText(mobile);
		pwdEdit = (EditText) findViewById(R.id.forgot_pwd);
		findViewById(R.id.forgot_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = pwdEdit.getText().toString().trim();
				// The length is checked after trim, so surrounding spaces don't count: "  abc12  "
				// trims to 5 characters and is rejected. Both bounds are inclusive.
				if (password.length() < 6 || password.length() > 16) {
					ToastUtil.show(ForgotPwdActivity_v4.this, "密码请输入6-16位");
					return;
				}
				LoginTask task = new LoginTask(ForgotPwdActivity_v4.this);
				task.setCallback(new ResultCallback() {
					@Override
					public void onSuccess(Object result) {
						Intent intent = new Intent(ForgotPwdActivity_v4.this, LoginActivity_InputPwd.class);
						intent.putExtra("mobile", mobile);
						startActivityForResult(intent, 0);
					}

					@Override
					public void onFailure(Object result) {
						// The server's message is shown only when the result is a BaseModel; any
						// other failure result gets the generic network text.
						ToastUtil.show(ForgotPwdActivity_v4.this, result instanceof BaseModel ? ((BaseModel) result).msg : "网络连接失败");
					}
				});
				task.resetPassword(mobile, password);
			}
		});
	}

	@Override
	public int titleRes() {
		return R.string.forgot_pwd_title;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is passed on; any other result leaves this screen open so the user can
		// try again.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
