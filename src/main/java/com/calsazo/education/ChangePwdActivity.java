/*
 * Lets the signed-in user enter a new password twice. On OK, both trimmed fields must be non-empty
 * and the confirmation must be 6 to 16 characters with no Chinese characters. A LoginTask request
 * is then sent with the session's user id and "4", and ChangePwdCallback handles the reply.
 * updatePassword sends the change itself with the account, the new password and the token field,
 * and PasswordUpdateCallback handles that result.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ChangePwdActivity  extends BaseFragmentActivity implements View.OnClickListener{
	EditText newPwdInput;
	EditText confirmPwdInput;
	Button okButton;
	String password;
	String confirmPassword;
	Context context=this;
	private String userId;
	String token;
	@Override
	public int titleRes() {
		return R.string.changepwd;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		newPwdInput=(EditText)findViewById(R.id.change_pwd1);
		confirmPwdInput=(EditText)findViewById(R.id.change_pwd2);
		newPwdInput.addTextChangedListener(textWatcher);
		confirmPwdInput.addTextChangedListener(textWatcher);
		okButton=(Button)findViewById(R.id.change_ok);
		okButton.setOnClickListener(this);

		// Read once at creation from the stored user session.
		userId= UserSession.getUserId(context);

	}

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * One watcher instance is shared by both input fields.
     */
    private TextWatcher textWatcher = new PasswordTextWatcher( this );

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.change_ok:

				password=newPwdInput.getText().toString().trim();
				confirmPassword=confirmPwdInput.getText().toString().trim();
				if(!TextUtils.isEmpty(password)&&!TextUtils.isEmpty(confirmPassword)){
					// For example, a 5-character entry shows the 6 to 16 toast, while entries of 6
					// or 16 characters pass on to the Chinese check.
					if(confirmPassword.length()<6||confirmPassword.length()>16) {
						ToastUtil.show(this, "新密码请输入6-16位");
					}else{
						if (AppUtil.containsChinese(confirmPassword)) {
							ToastUtil.show(this, "新密码中不能包含中文字符哦~");
							return;
						}
						LoginTask loginTask = new LoginTask(context);
						loginTask.setCallback( new ChangePwdCallback( this ) );
						loginTask.request(userId,"4");
					}
				}else{
					// Either empty field gives the same "password cannot be empty" toast.
					if(TextUtils.isEmpty(password)){
						ToastUtil.show(this, "密码不能为空");
					}else if(TextUtils.isEmpty(confirmPassword)){
						ToastUtil.show(this, "密码不能为空");
					}
				}

				break;
			default:
				break;
		}

	}

	/**
	 * Uses whatever the token field holds at the moment of the call.
	 */
	void updatePassword(String account, String newPassword) {
		LoginTask loginTask = new LoginTask(this);
		loginTask.setCallback( new PasswordUpdateCallback( this ) );
		loginTask.changePassword(account, newPassword, token);
	}


}
