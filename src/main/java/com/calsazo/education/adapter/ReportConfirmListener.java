/*
 * Cancel is a no-op; only confirm acts.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.network.GradeSubjectListRequest;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.ConfirmDialogListener;

/**
 * Confirm-dialog listener that sends a GradeSubjectListRequest with the stored title and message. The
 * adapter receives the result.
 */
final class ReportConfirmListener implements ConfirmDialogListener {

  final AnswerDetailAdapter host;
  final String title;
  final String message;

  ReportConfirmListener(AnswerDetailAdapter host, String title, String message) {
    this.host = host;
    this.title = title;
    this.message = message;
  }

  @Override
  public final void onConfirm() {
    // The request is sent only when AppUtil.isFastDoubleClick returns false; each accepted confirm
    // builds a new request on the answer adapter's context, with the adapter as its callback, and
    // passes title and message in that order.
    if (!AppUtil.isFastDoubleClick()) {
      GradeSubjectListRequest request = new GradeSubjectListRequest(host.context);
      request.setCallback(host);
      request.send(title, message);
    }
  }

  @Override
  public final void onCancel() {
  }
}
