/*
 * Registers the given mobile with a password, then opens the password sign-in screen for that
 * mobile. When that screen returns RESULT_OK, its data is passed back to this screen's caller.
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
 * 注册 with the mobile the sign-in screen checked ("mobile" extra; "issimple" as that screen got
 * it). Once registered, the password screen signs in and its result is this screen's.
 */
public class Register_HaveMobile extends BaseFragmentActivity {

	String mobile;
	EditText pwdEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_have_mobile);
		// The same mobile is shown on screen, used to register, and passed on to the sign-in
		// screen.
		mobile = getIntent().getStringExtra("mobile");
		((TextView) findViewById(R.id.register_mobile)).setText(mobile);
		pwdEdit = (EditText) findViewById(R.id.register_pwd);
		findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = pwdEdit.getText().toString().trim();
				// Length is counted after trimming and must be 6 to 16 inclusive: "12345" is
				// refused, while " 123456 " passes as "123456".
				if (password.length() < 6 || password.length() > 16) {
					ToastUtil.show(Register_HaveMobile.this, "密码请输入6-16位");
					return;
				}
				LoginTask task = new LoginTask(Register_HaveMobile.this);
				task.setCallback(new ResultCallback() {
					@Override
					public void onSuccess(Object result) {
						Intent intent = new Intent(Register_HaveMobile.this, LoginActivity_InputPwd.class);
						intent.putExtra("mobile", mobile);
						// Request code 0 is not checked in onActivityResult; only the result code
						// matters there.
						startActivityForResult(intent, 0);
					}

					@Override
					public void onFailure(Object result) {
						// A BaseModel failure shows its msg; any other failure shows 网络连接失败.
						ToastUtil.show(Register_HaveMobile.this, result instanceof BaseModel ? ((BaseModel) result).msg : "网络连接失败");
					}
				});
				task.register(mobile, password);
			}
		});
	}

	@Override
	public int titleRes() {
		return R.string.register_title;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves this screen open.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
