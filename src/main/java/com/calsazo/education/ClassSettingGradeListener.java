/*
 * Fills the grade spinner from gradeGroups at the chosen position. It also records that position
 * as gradeIndex, which ClassSettingClassListener uses later.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

    final class ClassSettingGradeListener implements AdapterView.OnItemSelectedListener {
        @Override
        public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
            fragment.gradeAdapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.gradeGroups[i]);
            fragment.gradeSpinner.setAdapter(fragment.gradeAdapter);
            // gradeIndex is stored after the adapter is swapped. ClassSettingClassListener reads
            // this value, so it sees the newest choice from then on.
            fragment.gradeIndex = i;
        }
        @Override
        public final void onNothingSelected(AdapterView<?> adapterview) {

        }
        ClassSettingGradeListener(final ClassSettingFragment fragment) {
            this.fragment = fragment;
        }
        final ClassSettingFragment fragment;
    }
