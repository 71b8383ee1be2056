/*
 * Receives the result of a password change for ChangePwdActivity and answers with a toast,
 * finishing that screen only on success.
 */
package com.calsazo.education;

import com.calsazo.education.model.BaseModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

/**
 * 修改密码的结果: done closes the screen; a refusal shows the server's reason.
 */
final class PasswordUpdateCallback implements ResultCallback {
    final ChangePwdActivity activity;

    PasswordUpdateCallback(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        ToastUtil.show(activity, "密码修改成功");
        activity.finish();
    }

    @Override
    public void onFailure(Object result) {
        // A result that is not a BaseModel, or whose msg is null or empty, falls back to the
        // generic 修改失败 text.
        String msg = result instanceof BaseModel ? ((BaseModel) result).msg : null;
        ToastUtil.show(activity, msg == null || msg.isEmpty() ? "修改失败" : msg);
    }
}
