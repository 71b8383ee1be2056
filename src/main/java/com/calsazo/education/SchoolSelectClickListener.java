/*
 * Click handler for the school list. It reads the tapped school's _id and name into the
 * SchoolFragment, logs them, and saves the area and school together with schoolType. If the school
 * id, school name, area name or area id is null, it shows a prompt to pick an area first and saves
 * nothing.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class SchoolSelectClickListener implements AdapterView.OnItemClickListener {
    final SchoolFragment fragment;

    SchoolSelectClickListener(SchoolFragment schoolFragment) {
        this.fragment = schoolFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped view is marked selected before any check, while the adapter's highlight moves
        // only after the null check passes.
        view.setSelected(true);
        try {
            JSONObject object = this.fragment.eduAdapter.getJsonItem(position);
            this.fragment.schoolId = object.getString("_id");
            this.fragment.schoolName = object.getString("name");
            Logger.e("user_school_id", "user_school_id:" + this.fragment.schoolId + " user_school:" + this.fragment.schoolName);
            if (this.fragment.schoolId == null || this.fragment.schoolName == null || this.fragment.areaName == null || this.fragment.areaId == null) {
                AppUtil.showMessage(this.fragment.activity, "请选择地区之后再选择学校");
                return;
            }
            this.fragment.eduAdapter.setSelected(position);
            // saveSchool receives all four values checked above, so it is never reached with any
            // of them null.
            this.fragment.saveSchool(this.fragment.areaName, this.fragment.areaId, this.fragment.schoolName, this.fragment.schoolId, this.fragment.schoolType);
        } catch (JSONException e) {
            // A tapped item missing _id or name ends here without saving.
            e.printStackTrace();
        }
    }
}
