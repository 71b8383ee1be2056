/*
 * Shows schools in the SchoolFragment's eduList. It builds an EduSchoolAdapter over the returned
 * array, highlights the entry AppUtil.findIndex finds for the user's edu_school, and keeps that
 * index in eduSelectedIndex. Failures change nothing.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.EduSchoolAdapter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;

import org.json.JSONArray;

final class SchoolEduCallback implements ResultCallback {
    final SchoolFragment fragment;

    SchoolEduCallback(SchoolFragment schoolFragment) {
        fragment = schoolFragment;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONArray array = (JSONArray) result;
        fragment.eduAdapter = new EduSchoolAdapter(fragment.activity);
        fragment.eduAdapter.setData(array);
        fragment.eduSelectedIndex = AppUtil.findIndex(array, fragment.userInfo.getEdu_school());
        fragment.eduAdapter.setSelected(fragment.eduSelectedIndex);
        fragment.eduList.setAdapter(fragment.eduAdapter);
    }

    @Override
    public final void onFailure(Object result) {
    }
}
