/*
 * Fills the SchoolFragment's area list from a JSON array of areas. It selects the area matching
 * the user's area_id, stores that area's name and _id on the fragment, and starts loadSchools for
 * it. Only after that is the adapter set on the list. A null or empty array changes nothing.
 */
package com.calsazo.education;

import com.calsazo.education.adapter.AreaAdapter;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

final class SchoolAreaCallback implements ResultCallback {
    final SchoolFragment fragment;

    SchoolAreaCallback(SchoolFragment schoolFragment) {
        this.fragment = schoolFragment;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONArray array = (JSONArray) result;
        if (array != null && array.length() != 0 && array.toString() != "") {
            this.fragment.areaAdapter = new AreaAdapter(this.fragment.activity);
            this.fragment.areaAdapter.setData(array);
            // The index found for the user's area picks both the highlighted row and the area
            // whose schools are loaded.
            int posotion = AppUtil.findIndex(array, this.fragment.userInfo.getArea_id());
            this.fragment.areaAdapter.setSelected(posotion);
            JSONObject object = null;
            try {
                object = this.fragment.areaAdapter.getJsonItem(posotion);
                this.fragment.areaName = object.getString("name");
                this.fragment.areaId = object.getString("_id");
                this.fragment.loadSchools(object.get("_id").toString());
                this.fragment.areaList.setAdapter(this.fragment.areaAdapter);
            } catch (Exception e) {
                // If reading the chosen item fails, the remaining steps are skipped, including
                // setting the adapter on areaList.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(Object result) {
    }
}
