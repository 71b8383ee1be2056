/*
 * Fills the class spinner when a selection is made. The class list is taken from the two-level
 * classGroups table, with gradeIndex as the first index.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

    final class ClassSettingClassListener implements AdapterView.OnItemSelectedListener {
        @Override
        public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
            // gradeIndex comes from ClassSettingGradeListener, so it must already be set. Example:
            // gradeIndex 2 and position 1 load classGroups[2][1]. Each selection builds a new
            // adapter rather than changing the old one.
            fragment.classAdapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.classGroups[fragment.gradeIndex][i]);
            fragment.classSpinner.setAdapter(fragment.classAdapter);
        }
        @Override
        public final void onNothingSelected(AdapterView<?> adapterview) {
        }
        ClassSettingClassListener(final ClassSettingFragment fragment) {
            this.fragment = fragment;
        }
        final ClassSettingFragment fragment;
    }
