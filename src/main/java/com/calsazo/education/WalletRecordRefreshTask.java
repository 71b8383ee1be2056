/*
 * Finishes a refresh of the wallet record list. In mode 1 it removes the record at position from
 * recordHelper and saves that position through UserSession, returning early if there is no helper.
 * Every run that gets past that point notifies the adapter, ends the pull refresh and expands the
 * first group.
 */
package com.calsazo.education;

import com.calsazo.education.user.UserSession;

final class WalletRecordRefreshTask implements Runnable {
    final AudioWalletRecordFragment fragment;
    final int position;

    WalletRecordRefreshTask(AudioWalletRecordFragment recordFragment, int position) {
        this.fragment = recordFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        if (this.fragment.mode == 1) {
            if (this.fragment.recordHelper == null) {
                return;
            }
            this.fragment.recordHelper.removeAt(this.position);
            UserSession.saveRecord(this.fragment.hostFragment.getActivity(), this.position);
        }
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.pullView.onRefreshComplete();
        this.fragment.expandableList.expandGroup(0);
    }
}
