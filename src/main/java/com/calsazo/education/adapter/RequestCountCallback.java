/*
 * Continues the member flow from FollowButtonClickListener once the asked-teacher count arrives.
 * At 3 or more, it shows a limit notice with a single acknowledge button. Below 3, it asks for
 * confirmation, naming the teacher, and hands off to RequestTeacherConfirmListener. Results of any
 * other type, and all failures, are ignored.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.R;
import com.calsazo.education.model.RequestTeacherCountModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.ConfirmDialog;

final class RequestCountCallback implements ResultCallback {
    final FollowButtonClickListener parent;

    RequestCountCallback(FollowButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object result) {
        if ((result instanceof RequestTeacherCountModel)) {
            RequestTeacherCountModel model = (RequestTeacherCountModel) result;
            // The limit is inclusive: a count of 2 still allows a request, while 3 shows the limit
            // message.
            if (model.result.teacherCount >= 3) {
                RequestLimitDialogListener requestLimitDialogListener = new RequestLimitDialogListener(this);
                new ConfirmDialog(parent.adapter.context, R.style.class_dialog, "你己向3位老师请求同一道题了，若还有疑惑可以与老师互动询问哦"
                        , "我知道了", requestLimitDialogListener).show();
            } else {
                RequestTeacherConfirmListener confirmListener = new RequestTeacherConfirmListener(this.parent.adapter, this.parent.item);
                // The teacher's nickname is inserted inside a font tag, so the confirm dialog
                // receives markup rather than plain text.
                new ConfirmDialog(this.parent.adapter.context, "取消", "发送请求", "向<font color='#3689d5'>" + this.parent.item.nickname + "</font>老师请求讲解", confirmListener).show();
            }
        }
    }

    @Override
    public final void onFailure(Object error) {
    }
}
