/*
 * Saves the edit text's current contents through UserSession when confirm is clicked, then sets
 * result code 20 on the owner's activity and closes it.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.user.UserSession;

/* 输入确认监听器 */
final class InputConfirmListener implements View.OnClickListener {
    final InputActionHandler owner;

    InputConfirmListener(InputActionHandler owner) {
        super();
        this.owner = owner;
    }

	@Override
	public final void onClick(View view) {
		UserSession.saveInput(this.owner.activity, this.owner.activity.editText.getText().toString());
        this.owner.activity.setResult(20);
        this.owner.activity.finish();
	}
}
