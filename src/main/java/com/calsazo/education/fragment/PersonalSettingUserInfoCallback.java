/*
 * Stores the user info from a successful response on the fragment and redraws it with
 * showUserInfo. It does this only when nothing was stored yet or the new value differs by equals.
 * A failure keeps the old info.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.model.UserInfoModel;
import com.calsazo.education.network.ResultCallback;

final class PersonalSettingUserInfoCallback implements ResultCallback {

    final PersonalSettingFragment fragment;

    PersonalSettingUserInfoCallback(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object response) {
        UserInfoModel userInfoModel = (UserInfoModel) response;
        // An equal response skips showUserInfo, so repeated refreshes with unchanged data cause no
        // redraw.
        if(fragment.userInfo == null || !fragment.userInfo.equals(userInfoModel.result)){
            fragment.userInfo = userInfoModel.result;
            fragment.showUserInfo(fragment.userInfo);
        }
    }

    @Override
    public final void onFailure(Object response) {
    }

}
