/*
 * Decides on a save tap whether to close, refuse, or submit the edited nickname.
 */
package com.calsazo.education;

import android.text.TextUtils;
import android.view.View;

import com.calsazo.util.ToastUtil;

/**
 * 保存: an edited, non-empty nickname is sent; an unchanged one just closes the screen.
 */
final class VerifyClickListener implements View.OnClickListener {
    final UpdateNameAndSchoolActivity activity;

    VerifyClickListener(UpdateNameAndSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or unchanged name closes without sending. This test runs before the empty test,
        // so an empty name equal to the old one also just closes.
        if (activity.loginName == null || activity.loginName.equals(activity.oldName)) {
            activity.finish();
        } else if (TextUtils.isEmpty(activity.loginName)) {
            ToastUtil.show(activity, "昵称不能为空");
        } else {
            UpdateNameAndSchoolActivity.submitName(activity);
        }
    }
}
