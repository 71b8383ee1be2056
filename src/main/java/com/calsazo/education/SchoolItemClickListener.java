/*
 * Click handler for the area list. It highlights the tapped area, stores the area's name and _id
 * on the SchoolFragment, and loads that area's schools.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

final class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolFragment fragment;

    SchoolItemClickListener(SchoolFragment schoolFragment) {
        this.fragment = schoolFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject object = this.fragment.areaAdapter.getJsonItem(position);
        // The highlight moves before the fields are read, so it changes even when reading the name
        // or _id fails and no schools are loaded.
        this.fragment.areaAdapter.setSelected(position);
        try {
            this.fragment.areaName = object.getString("name");
            this.fragment.areaId = object.getString("_id");
            this.fragment.areaAdapter.getJsonItem(position);
            this.fragment.loadSchools(this.fragment.areaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
