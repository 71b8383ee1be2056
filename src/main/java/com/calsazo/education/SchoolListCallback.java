/*
 * Handles the list of areas for the SchoolFragment's schoolType. It builds an AreaAdapter over the
 * array and picks one item from it. A level "1" item becomes the chosen area: its name and _id are
 * stored, its schools are loaded and the area list is hidden. Any other level loads schools by
 * level instead, passing schoolType as a string. An empty array does nothing.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.adapter.AreaAdapter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SchoolListCallback implements ResultCallback {
    final SchoolFragment fragment;

    SchoolListCallback(SchoolFragment schoolFragment) {
        this.fragment = schoolFragment;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONArray array = (JSONArray) result;
        if (array.length() != 0) {
            this.fragment.areaAdapter = new AreaAdapter(this.fragment.activity);
            this.fragment.areaAdapter.setData(array);
            // The index AppUtil.findIndex returns for schoolType picks the item. Level "1" loads
            // that item's schools directly and hides the area list.
            int index = AppUtil.findIndex(array, this.fragment.schoolType);
            JSONObject object = this.fragment.areaAdapter.getJsonItem(index);
            try {
                // A missing level counts as not "1" and takes the by-level path.
                if ("1".equals(object.optString("level"))) {
                    this.fragment.areaName = object.getString("name");
                    this.fragment.areaId = object.getString("_id");
                    this.fragment.loadSchools(this.fragment.areaId);
                    this.fragment.areaList.setVisibility(View.GONE);
                } else {
                    this.fragment.loadSchoolsByLevel("" + this.fragment.schoolType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(Object result) {
    }
}
