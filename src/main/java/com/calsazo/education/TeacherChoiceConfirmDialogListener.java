/*
 * Sends the teacher request through RequestTeacherChoiceActivity.sendRequest when the dialog is
 * confirmed; cancelling sends nothing.
 */
package com.calsazo.education;

/* 教师选择确定点击类 */
final class TeacherChoiceConfirmDialogListener implements com.calsazo.education.widget.ConfirmDialogListener {

    final RequestTeacherChoiceActivity activity;

    TeacherChoiceConfirmDialogListener(RequestTeacherChoiceActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onConfirm() {
        RequestTeacherChoiceActivity.sendRequest(this.activity);
    }

	@Override
	public final void onCancel() {
	}

}
