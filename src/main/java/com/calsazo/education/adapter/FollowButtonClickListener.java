/*
 * Handles the action button on a teacher row. For members it first asks how many teachers were
 * already requested, and RequestCountCallback carries on from there. Non-members get a pay dialog
 * priced from HomeActivity.teacherPrice: an audio purchase for followed rows, or a paid request
 * otherwise.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.HomeActivity;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.util.AppUtil;

final class FollowButtonClickListener
        implements View.OnClickListener {
    final TeacherItem item;
    final TeacherListAdapter adapter;
    final boolean isFollowed;

    FollowButtonClickListener(TeacherListAdapter adapter, TeacherItem item, boolean isFollowed) {
        this.adapter = adapter;
        this.item = item;
        this.isFollowed = isFollowed;
    }

    @Override
    public final void onClick(View view) {
        if (AppUtil.isMember(this.adapter.context)) {
            FollowPresenter followPresenter = new FollowPresenter(this.adapter.context);
            followPresenter.setCallback(new RequestCountCallback(this));
            followPresenter.queryRequestCount(this.adapter.subject);
        } else {
            // The price defaults to 1 when teacherPrice cannot be parsed (null or non-numeric
            // text), and a parsed negative such as -5 is clamped to 0 below.
            int price = 1;
            try {
                price = Integer.valueOf(HomeActivity.teacherPrice).intValue();
            } catch (Exception ignored) {
            }
            if (price < 0) {
                price = 0;
            }
            // Followed rows buy the audio through AudioPurchaseCallback, which also finishes the
            // activity because isFollowed is true here. Other rows pay for a request using the
            // adapter's subject and phase.
            if (this.isFollowed) {
                AppUtil.showAudioPayDialog((Activity) this.adapter.context, price, 6, new AudioPurchaseCallback(this.adapter, this.item, this.isFollowed), this.item.audioInfo.audioId, this.item.nickname);
            } else {
                AppUtil.showRequestPayDialog((Activity) this.adapter.context, price, 5, new AudioRequestCallback(this.adapter, this.item), this.adapter.subject, this.adapter.phase, this.item.teacherId);
            }
        }
    }
}
