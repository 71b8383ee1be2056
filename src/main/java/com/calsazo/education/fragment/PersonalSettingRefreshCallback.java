/*
 * When a request succeeds, opens the personal detail view through openPersonalDetail. A failure
 * returns without taking any action, whether or not the fragment still has an activity.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.network.ResultCallback;

final class PersonalSettingRefreshCallback implements ResultCallback {

    final PersonalSettingFragment fragment;

    PersonalSettingRefreshCallback(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object response) {
        fragment.openPersonalDetail();
    }

    @Override
    public final void onFailure(Object response) {
        if (fragment.getActivity() == null) {
            return;
        }
    }
}
