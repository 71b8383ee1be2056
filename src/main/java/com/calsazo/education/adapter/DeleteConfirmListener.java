/*
 * Confirm-dialog listener for deleting a message: cancel does nothing, while confirm creates a
 * FollowPresenter on the adapter's context, makes the message adapter its callback and requests
 * deletion of the clicked item's id.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.widget.ConfirmDialogListener;

final class DeleteConfirmListener implements ConfirmDialogListener {

  final MessageDeleteClickListener parent;

  DeleteConfirmListener(MessageDeleteClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onCancel() {
  }

  @Override
  public final void onConfirm() {
    FollowPresenter presenter = new FollowPresenter(parent.adapter.context);
    presenter.setCallback(parent.adapter);
    presenter.deleteMessage(parent.item.id);
  }
}
