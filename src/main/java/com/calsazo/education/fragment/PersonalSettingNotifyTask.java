/*
 * When run, tells the settings grid adapter that its data changed, so every cell's getView runs
 * again with the current fragment values.
 */
package com.calsazo.education.fragment;

final class PersonalSettingNotifyTask implements Runnable {

    final PersonalSettingFragment fragment;

    PersonalSettingNotifyTask(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.menuAdapter.notifyDataSetChanged();
    }

}
