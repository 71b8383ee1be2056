/*
 * Handles taps on a message's delete icon. In compact mode taps are ignored, and offline a toast
 * is shown; otherwise a confirm dialog is built whose DeleteConfirmListener keeps this listener
 * and reads its adapter and item when the user confirms.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

final class MessageDeleteClickListener implements View.OnClickListener {

  final TeacherMessageAdapter adapter;
  final TeacherMessageListItem item;

  MessageDeleteClickListener(TeacherMessageAdapter adapter, TeacherMessageListItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    if (!adapter.compact) {
      if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
        ToastUtil.show(adapter.context, "当前无网络，请稍候再试");
      } else {
        DeleteConfirmListener confirmListener = new DeleteConfirmListener(this);
        ConfirmDialog confirmDialog = new ConfirmDialog(adapter.context, "确认删除这条留言", "取消", "删除", confirmListener,
                (byte) 0);
        // The dialog is shown only for an Activity context that is not finishing; in every other
        // case it is built but never shown.
        if ((adapter.context instanceof Activity) && (!((Activity) adapter.context).isFinishing())) {
          confirmDialog.show();
          return;
        }
      }
    }
  }
}
