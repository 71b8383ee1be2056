/*
 * When run, writes a fixed error-level log line through Logger with the tag "zt". It then redraws
 * the settings grid by notifying its adapter.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.util.Logger;

final class PersonalSettingNotifyLogTask implements Runnable {

    final PersonalSettingFragment fragment;

    PersonalSettingNotifyLogTask(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Logger.e("zt", "mAdapter.notifyDataSetChanged()");
        fragment.menuAdapter.notifyDataSetChanged();
    }

}
