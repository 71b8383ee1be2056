/*
 * Lets the user enter an invitation code. On creation it fetches invite information. The submit
 * button rejects an empty code and otherwise sends the code through a LoginTask with an
 * InviteSubmitCallback. The left title button closes the page with result code 111 and returns
 * pendingResult as the "str" extra.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.network.LoginTask;
import com.calsazo.util.ToastUtil;

public class InviteInputActivity extends BaseFragmentActivity implements View.OnClickListener  {

    private EditText inputField;
    private TextView infoText;
    private Button submitButton;
    /**
     * Package-visible, so other classes in the package can set it. If nothing sets it, the
     * returned extra is null.
     */
    String pendingResult;
    Context context;
    private String inviteCode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.setting_invite);
        inputField = (EditText) findViewById(R.id.input_invitation);
        infoText = (TextView) findViewById(R.id.invitation_info);
        submitButton = (Button) findViewById(R.id.summit);
        submitButton.setOnClickListener(this);
        fetchInviteInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.summit:
            inviteCode = inputField.getText().toString();

            // Only an empty field is rejected; a code made of spaces is sent exactly as typed.
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtil.show(context, "邀请码不能为空");
                return;
            }

            // Each submit creates a fresh LoginTask bound to a new callback that holds this
            // activity.
            LoginTask newTask = new LoginTask(context);
            newTask.setCallback(new InviteSubmitCallback(this));
            newTask.submitInviteCode(inviteCode);

            break;
        default:
            break;
        }
    }
    @Override
    public int titleRes(){
        return R.string.setting_invite;
    }
    @Override
    public void onLeftClicked() {
        Intent intent = new Intent();
        // The caller receives pendingResult under the key "str" together with the non-standard
        // result code 111.
        intent.putExtra("str", pendingResult);
        InviteInputActivity.this.setResult(111, intent);
        InviteInputActivity.this.finish();
    }

    public final void fetchInviteInfo() {
        LoginTask fetchInviteTask = new LoginTask(context);
        fetchInviteTask.setCallback(new InviteInfoCallback(this));
        Boolean.valueOf(true);
        fetchInviteTask.getInviteInfo();
    }
}
