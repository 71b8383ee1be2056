/*
 * Offers three spinners for stage, grade and class, plus a class name field. Stage selection goes
 * to ClassSettingGradeListener, grade selection to ClassSettingClassListener, and text changes to
 * ClassSettingTextWatcher. The host calls confirmLeave on back. It returns false when modified is
 * unset. Otherwise it shows a discard dialog and returns true, and the dialog's buttons then act.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * 班级设置: stage, then its grades, then the grade's classes, each list following the one before;
 * leaving with changes asks whether to discard them.
 */
public class ClassSettingFragment extends Fragment {

	static final String[] STAGES = { "小学", "初中", "高中" };

	/** row i: the grades of stage i */
	String[][] gradeGroups = { { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" }, { "初一", "初二", "初三" },
			{ "高一", "高二", "高三" } };
	/** [stage][grade]: the classes of that grade */
	String[][][] classGroups = new String[gradeGroups.length][][];

	Spinner stageSpinner;
	Spinner gradeSpinner;
	Spinner classSpinner;
	ArrayAdapter gradeAdapter;
	ArrayAdapter classAdapter;
	int gradeIndex;
	boolean modified;

	public ClassSettingFragment() {
		// Every grade of every stage shares this one array of eight classes, so changing an entry
		// changes it for all grades.
		String[] classes = { "1班", "2班", "3班", "4班", "5班", "6班", "7班", "8班" };
		for (int i = 0; i < gradeGroups.length; i++) {
			// Rows follow gradeGroups, so classGroups[i][j] exists for each grade j of stage i: 6,
			// 3 and 3 entries.
			classGroups[i] = new String[gradeGroups[i].length][];
			for (int j = 0; j < gradeGroups[i].length; j++) {
				classGroups[i][j] = classes;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_setting, container, false);
		stageSpinner = (Spinner) view.findViewById(R.id.stage_spinner);
		gradeSpinner = (Spinner) view.findViewById(R.id.grade_spinner);
		classSpinner = (Spinner) view.findViewById(R.id.class_spinner);
		stageSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, STAGES));
		stageSpinner.setOnItemSelectedListener(new ClassSettingGradeListener(this));
		gradeSpinner.setOnItemSelectedListener(new ClassSettingClassListener(this));
		((EditText) view.findViewById(R.id.class_name)).addTextChangedListener(new ClassSettingTextWatcher(this));
		return view;
	}

	/** the host's back: with changes, asks first */
	public boolean confirmLeave() {
		if (!modified) {
			return false;
		}
		new AlertDialog.Builder(getActivity()).setMessage("放弃本次修改？")
				.setPositiveButton("放弃", new ClassSettingCancelListener(this))
				.setNegativeButton("继续编辑", new ClassSettingNoopListener(this)).show();
		return true;
	}
}
