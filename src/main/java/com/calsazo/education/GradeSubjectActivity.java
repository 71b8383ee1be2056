/*
 * Filter screen for grade, subject and answer type, built from lists stored in the "grade_subject"
 * preferences and restored to the last picks. The grade and subject lists each start with a 全部
 * entry at position 0, followed by the stored items. Picking the grade 小学 narrows the subject grid
 * to a short list. Three answer-type controls set answerState to "0", "1" or "2", and each one
 * restyles all three. The OK button returns whether any filter is active and saves the positions,
 * answer state and that flag for the next opening.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.GradeListAdapter;
import com.calsazo.education.adapter.SubjectListAdapter;
import com.calsazo.education.util.Logger;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GradeSubjectActivity extends BaseFragmentActivity {

	private GridView gradeGridView;
	GridView subjectGridView;
	GradeListAdapter gradeAdapter;
	SubjectListAdapter subjectAdapter;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ArrayList<SubjectItem> subjectItems;
	ArrayList<SubjectItem> shortSubjects;
	String gradeId = "", subjectId = "";
	double score = 0.0;
	Button selectAllButton, answerCountButton;
	LinearLayout answerLayout;
	private Button okButton;
	TextView longAnswerView, moreScoreView;
	List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * "0" is set by the select-all button, "1" by the answer count button and "2" by the long
	 * answer layout; the value is restored from and saved to the preferences.
	 */
	String answerState = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade_object_select);
		gradeGridView = (GridView) findViewById(R.id.gridview_grade);
		subjectGridView = (GridView) findViewById(R.id.gridview_scince);
		prefs = getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
		// The editor is kept for the OK button, which writes all picks through it and then applies
		// them.
		prefsEditor = prefs.edit();
		selectAllButton = (Button) findViewById(R.id.object_select_all);
		answerCountButton = (Button) findViewById(R.id.answer_count);
		answerLayout = (LinearLayout) findViewById(R.id.linerlayout_answer);
		okButton = (Button) findViewById(R.id.btn_ok);
		longAnswerView = (TextView) findViewById(R.id.long_answer);
		moreScoreView = (TextView) findViewById(R.id.more_score);
		// 从本地保存的数据初始化年级列表
		gradeAdapter = new GradeListAdapter(this);
		ArrayList<GradeItem> grades = new ArrayList<GradeItem>();
		GradeItem gradeItem1 = new GradeItem();
		gradeItem1._id = "0";
		gradeItem1.name = "全部";
		grades.add(gradeItem1);
		// Stored grades are read by index: "grade_count" gives how many there are, and
		// "gradeItem_id"+i and "gradeItem_name"+i give each one. A missing key becomes an empty
		// string, and a count of 0 leaves only 全部.
		for (int i = 0; i < prefs.getInt("grade_count", 0); i++) {
			GradeItem gradeItem = new GradeItem();
			gradeItem._id = prefs.getString("gradeItem_id" + i, "");
			gradeItem.name = prefs.getString("gradeItem_name" + i, "");
			grades.add(gradeItem);
		}
		gradeAdapter.addGrades(grades);
		// 初始化科目
		subjectAdapter = new SubjectListAdapter(this);
		SubjectItem subjectItem = new SubjectItem();
		subjectItem.subjectId = "0";
		subjectItem.name = "全部";
		subjectItems = new ArrayList<SubjectItem>();
		shortSubjects = new ArrayList<SubjectItem>();
		subjectItems.add(subjectItem);
		// Subjects are read the same way, with the count under "subject_name_count" and each item
		// under "subject_id"+i and "subject_name"+i.
		for (int i = 0; i < prefs.getInt("subject_name_count", 0); i++) {
			SubjectItem subjectItem2 = new SubjectItem();
			subjectItem2.subjectId = prefs.getString("subject_id" + i, "");
			subjectItem2.name = prefs.getString("subject_name" + i, "");
			subjectItems.add(subjectItem2);
		}

		// The short list holds the first four entries, "全部" included, or all of them when there
		// are fewer than four. For example, with 5 entries it holds "全部" plus the first three
		// stored subjects.
		for (int i = 0; i < 4 && i < subjectItems.size(); i++) {
			shortSubjects.add(subjectItems.get(i));
		}
		// The saved positions are indexes into the lists just rebuilt, so they only keep their
		// meaning while the stored lists keep the same order.
		int gradePosition = prefs.getInt("gradePosition2", 0);
		int subjectPosition = prefs.getInt("subjectPosition2", 0);
		answerState = prefs.getString("answerState", "0");
		Logger.e(answerState, "默认的选择" + gradePosition + "       "
				+ subjectPosition);
		gradeGridView.setAdapter(gradeAdapter);
		// At start the short list follows saved grade position 1, while taps on the grid below
		// choose it by the grade name 小学 instead.
		if (gradePosition == 1) {
			subjectAdapter.setSubjects(shortSubjects);
			subjectGridView.setAdapter(subjectAdapter);
		} else {
			subjectAdapter.setSubjects(subjectItems);
			subjectGridView.setAdapter(subjectAdapter);
		}
		gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The selection lives in the adapter, and notifyDataSetChanged redraws the grid to
				// mark it.
				gradeAdapter.setSelectedPosition(position);
				gradeAdapter.notifyDataSetChanged();
				String name = gradeAdapter.grades.get(position).name;
				if (name.equals("小学")) {
					subjectAdapter.setSubjects(shortSubjects);
					// Setting the adapter again makes the grid rebuild from the list just swapped
					// in.
					subjectGridView.setAdapter(subjectAdapter);
				} else {
					subjectAdapter.setSubjects(subjectItems);
					subjectGridView.setAdapter(subjectAdapter);
				}
			}

		});

		subjectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				subjectAdapter.setSelectedPosition(pos);
				subjectAdapter.notifyDataSetChanged();
			}

		});
		// Each of the three answer-type handlers sets answerState and restyles all three controls:
		// yellow with white text for the chosen one, and a grey border with the default text color
		// for the others.
		selectAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				answerState = "0";
				Logger.e("全部按钮", "按钮点击回来了");
				selectAllButton
						.setBackgroundResource(R.drawable.radius_yellow_style);
				selectAllButton.setTextColor(Color.WHITE);
				answerCountButton
						.setBackgroundResource(R.drawable.radius_grays_border);
				answerCountButton.setTextColor(getResources().getColor(
						R.color.grade_subject_text_color));
				answerLayout
						.setBackgroundResource(R.drawable.radius_grays_border);
				longAnswerView.setTextColor(getResources().getColor(
						R.color.grade_subject_text_color));
				moreScoreView.setTextColor(getResources().getColor(
						R.color.grade_subject_text_color));
			}
		});

		answerCountButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				answerState = "1";
				Logger.e("选择题按钮", "按钮点击回来了");
				answerCountButton
						.setBackgroundResource(R.drawable.radius_yellow_style);
				selectAllButton
						.setBackgroundResource(R.drawable.radius_grays_border);
				answerCountButton.setTextColor(Color.WHITE);
				selectAllButton.setTextColor(getResources().getColor(
						R.color.grade_subject_text_color));
				answerLayout
						.setBackgroundResource(R.drawable.radius_grays_border);
				longAnswerView.setTextColor(getResources().getColor(
						R.color.grade_subject_text_color));
				moreScoreView.setTextColor(getResources().getColor(
						R.color.grade_subject_text_color));

			}
		});

		answerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				answerState = "2";
				answerLayout
						.setBackgroundResource(R.drawable.radius_yellow_style);
				longAnswerView
						.setBackgroundResource(R.drawable.radius_grays_border);
				selectAllButton
						.setBackgroundResource(R.drawable.radius_grays_border);
				answerCountButton
						.setBackgroundResource(R.drawable.radius_grays_border);
				longAnswerView.setTextColor(Color.WHITE);
				moreScoreView.setTextColor(Color.WHITE);
				selectAllButton.setTextColor(getResources().getColor(
						R.color.grade_subject_text_color));
				answerCountButton.setTextColor(getResources().getColor(
						R.color.grade_subject_text_color));
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Logger.e("确定按钮", "按钮点击回来了");
				// Anything but 全部 (position 0, answer state "0") filters the list; the caller
				// marks its filter button from the "filter" result and preference.
				String filter = String.valueOf(gradeAdapter.getSelectedPosition() > 0
						|| subjectAdapter.getSelectedPosition() > 0 || !"0".equals(answerState));
				// The result is set before finish and the preferences are written after it; both
				// still take effect, because finish only schedules the close.
				setResult(RESULT_OK, new Intent().putExtra("filter", filter));
				GradeSubjectActivity.this.finish();
				prefsEditor.putInt("gradePosition2", gradeAdapter
						.getSelectedPosition());
				prefsEditor.putInt("subjectPosition2", subjectAdapter
						.getSelectedPosition());
				prefsEditor.putString("answerState", answerState);
				prefsEditor.putString("filter", filter);
				// apply writes the preferences in the background, so the caller may read them a
				// moment before they reach disk but still sees the new values.
				prefsEditor.apply();
			}
		});
		// 初始化信息
		gradeAdapter.setSelectedPosition(gradePosition);
		// Only the subject position is range-checked, for example when a saved position from the
		// full list exceeds the short list of at most four; a saved 6 with four short items
		// becomes 0.
		if (subjectPosition >= subjectAdapter.subjects.size()) {
			subjectPosition = 0;
		}
		subjectAdapter.setSelectedPosition(subjectPosition);
		// Both ids come from the restored positions. A stale grade position outside the rebuilt
		// list throws here.
		gradeId = gradeAdapter.grades.get(gradePosition)._id;
		subjectId = subjectAdapter.subjects.get(subjectPosition).subjectId;

		// Only the saved answer type is highlighted at start; the other controls keep the styling
		// from the layout.
		if (answerState.equals("0")) {
			selectAllButton
					.setBackgroundResource(R.drawable.radius_yellow_style);
			selectAllButton.setTextColor(Color.WHITE);
		}

		if (answerState.equals("1")) {
			answerCountButton
					.setBackgroundResource(R.drawable.radius_yellow_style);
			answerCountButton.setTextColor(Color.WHITE);
		}

		if (answerState.equals("2")) {
			answerLayout.setBackgroundResource(R.drawable.radius_yellow_style);
			longAnswerView.setTextColor(Color.WHITE);
			moreScoreView.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public int titleRes() {

		return R.string.filter;
	}

	@Override
	public boolean isBackBtnShow() {

		return false;
	}

	@Override
	public int leftBtnRes() {

		return 0;
	}

	@Override
	public int rightBtnRes() {

		return R.drawable.close_click;
	}

	@Override
	public int rightBtnClickRes() {

		return R.drawable.close_click_yes;
	}

	@Override
	public void onLeftClicked() {

	}

	@Override
	public void onRightClicked() {
		finish();
	}

}
