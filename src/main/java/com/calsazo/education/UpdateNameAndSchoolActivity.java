/*
 * Lets the user edit a nickname, pre-filling the text field from the "login_name" intent extra or
 * showing a hint when that extra is absent. Clicks on the verify button and text edits are handed
 * to VerifyClickListener and NameTextWatcher, which receive this activity. submitName puts the
 * activity's current loginName into request parameters under "loginname" and sends them through
 * LoginTask.updateUserInfo, with the result going to a ModifyNameCallback.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.calsazo.education.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.network.LoginTask;
import com.loopj.android.http.RequestParams;

public class UpdateNameAndSchoolActivity extends BaseFragmentActivity {

    Button verifyButton;
    EditText nameEditText;
    String loginName;
    /**
     * Stays null when the intent carries no "login_name" extra.
     */
    String oldName;

    // 提交修改后的昵称
    static void submitName(UpdateNameAndSchoolActivity activity) {
        RequestParams params = new RequestParams();
        params.put("loginname", activity.loginName);
        LoginTask request = new LoginTask(activity);
        request.setCallback(new ModifyNameCallback(activity));
        request.updateUserInfo(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the content view already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.update_name_and_school);
        super.onCreate(savedInstanceState);
        verifyButton = (Button) findViewById(R.id.verfy_btn);
        nameEditText = (EditText) findViewById(R.id.mobile_et);
        nameEditText.requestFocus();
        nameEditText.requestFocusFromTouch();

        setTitleStr("修改昵称");
        if (getIntent().getStringExtra("login_name") != null) {
            oldName = getIntent().getStringExtra("login_name");
            nameEditText.setText(oldName);
            // Puts the cursor after the last character of the existing name, so typing appends to
            // it.
            nameEditText.setSelection(oldName.length());
        } else {
            nameEditText.setHint(getString(R.string.setting_name));
        }
        verifyButton.setOnClickListener(new VerifyClickListener(this));
        nameEditText.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    public int titleRes() {
        return R.string.setting;
    }
}
