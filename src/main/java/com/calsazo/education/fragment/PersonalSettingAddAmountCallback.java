/*
 * On success, copies the response's result count into the fragment's unusedText as a string and
 * redraws the settings grid, where it feeds the "找好友" hint. A failure changes nothing and keeps
 * the previous value.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.model.WhoAddAmountModel;
import com.calsazo.education.network.ResultCallback;

final class PersonalSettingAddAmountCallback implements ResultCallback {

    final PersonalSettingFragment fragment;

    PersonalSettingAddAmountCallback(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object response) {
        WhoAddAmountModel whoAddAmountModel = (WhoAddAmountModel) response;
        // Assumes result and count are non-null. The grid reads this for the "找好友" hint.
        fragment.unusedText = whoAddAmountModel.result.count.toString();
        // notifyDataSetChanged makes the grid run getView again, so a count of "0" hides the hint
        // there.
        fragment.menuAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Object response) {
    }

}
