/*
 * When run, logs the user out. It drops the fragment's cached userInfo, sets
 * ActivityFlags.loggedOut, calls UserSession.logout with the host activity and 0, and then
 * finishes that activity.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.ActivityFlags;

final class PersonalSettingLogoutTask implements Runnable {

    final PersonalSettingFragment fragment;

    PersonalSettingLogoutTask(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.userInfo = null;
        ActivityFlags.loggedOut = true;
        // logout receives the activity before finish is called on it.
        UserSession.logout(fragment.getActivity(), 0);
        fragment.getActivity().finish();
    }

}
