/*
 * Handles messages for the personal settings screen: what 100 calls refreshUserInfo on the
 * fragment, and every other what is ignored.
 */
package com.calsazo.education.fragment;

import android.os.Handler;
import android.os.Message;

final class PersonalSettingHandler extends Handler {

    final PersonalSettingFragment fragment;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it, and handleMessage runs there.
     */
    PersonalSettingHandler(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                fragment.refreshUserInfo();
                break;
            default:
                break;
        }
    }

}
