/*
 * Reads member_status and expire_time from the JsonObject reply, stores them on the fragment and
 * in UserSession, then redraws through refreshMemberInfo.
 */
package com.calsazo.education.fragment;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.google.gson.JsonObject;

/**
 * The server's membership (member_status, expire_time in ms): kept in the session, which the
 * membership checks read, and shown.
 */
final class MemberStatusCallback implements ResultCallback {
    final XxbMemberFragment fragment;

    MemberStatusCallback(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        JsonObject status = (JsonObject) result;
        // A null reply or a detached fragment stops here before anything is stored, since
        // setMemberStatus needs the activity.
        if (status == null || fragment.getActivity() == null) {
            return;
        }
        // A missing key falls back to status "0" and expire time 0.
        fragment.memberStatus = status.has("member_status") ? status.get("member_status").getAsString() : "0";
        fragment.expireTime = status.has("expire_time") ? status.get("expire_time").getAsLong() : 0L;
        UserSession.setMemberStatus(fragment.getActivity(), fragment.memberStatus, fragment.expireTime);
        fragment.refreshMemberInfo();
    }

    /**
     * A failed request leaves the stored status and the display unchanged.
     */
    @Override
    public void onFailure(Object result) {
    }
}
