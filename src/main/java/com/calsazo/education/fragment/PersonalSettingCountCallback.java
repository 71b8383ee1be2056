/*
 * Reads result.count from the JSON response and passes it to
 * PersonalSettingFragment.updateBadgeCount along with the field value 3. A parse error or a failed
 * request passes 0 instead, so every outcome ends in an updateBadgeCount call.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.network.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PersonalSettingCountCallback implements ResultCallback {

    final PersonalSettingFragment fragment;
    final int count;

    PersonalSettingCountCallback(PersonalSettingFragment fragment) {
        this.fragment = fragment;
        // Always 3. It is passed as the type of every updateBadgeCount call.
        this.count = 3;
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject jsonObject =  (JSONObject) response;
        try {
            // The local count shadows the field, so the field is read as this.count. Example:
            // {"result":{"count":4}} gives updateBadgeCount(fragment, 3, 4).
            int count = jsonObject.getJSONObject("result").getInt("count");
            PersonalSettingFragment.updateBadgeCount(fragment, this.count, count);
        } catch (JSONException e) {
            e.printStackTrace();
            PersonalSettingFragment.updateBadgeCount(fragment, this.count, 0);
        }
    }

    @Override
    public final void onFailure(Object response) {
        PersonalSettingFragment.updateBadgeCount(fragment, this.count, 0);
    }
}
