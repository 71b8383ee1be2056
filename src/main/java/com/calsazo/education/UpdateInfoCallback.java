/*
 * After a successful info update, it logs under the user's edu_school, sets result code 20 with an
 * empty intent on the host activity, and finishes that activity; a failure leaves the screen open.
 */
package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.Logger;

final class UpdateInfoCallback implements ResultCallback {
    final SchoolFragment fragment;

    UpdateInfoCallback(SchoolFragment schoolFragment) {
        this.fragment = schoolFragment;
    }

    @Override
    public final void onSuccess(Object result) {
        Logger.e(this.fragment.userInfo.getEdu_school(), "跟新信息成功");
        Intent intent = new Intent();
        this.fragment.activity.setResult(20, intent);
        this.fragment.activity.finish();
    }

    @Override
    public final void onFailure(Object result) {
    }
}
