package com.calsazo.education.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsazo.education.model.GradeItem;

import java.util.ArrayList;

/**
 * The grade and subject lists the application keeps in the "grade_subject" preferences (written
 * as indexed keys plus a count when the lists arrive from the server).
 */
public final class GradeSubjectCache {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
	}

	public static int getGradeCount(Context context) {
		return prefs(context).getInt("grade_count", 0);
	}

	public static int getSubjectCount(Context context) {
		return prefs(context).getInt("subject_name_count", 0);
	}

	public static ArrayList<GradeItem> getGradeItems(Context context) {
		return items(context, getGradeCount(context), "gradeItem_id", "gradeItem_name");
	}

	/** the subjects, each as an item with the subject's id and name */
	public static ArrayList<GradeItem> getSubjectSourceItems(Context context) {
		return items(context, getSubjectCount(context), "subject_id", "subject_name");
	}

	private static ArrayList<GradeItem> items(Context context, int count, String idKey, String nameKey) {
		SharedPreferences prefs = prefs(context);
		ArrayList<GradeItem> items = new ArrayList<GradeItem>();
		for (int i = 0; i < count; i++) {
			GradeItem item = new GradeItem();
			item._id = prefs.getString(idKey + i, "");
			item.name = prefs.getString(nameKey + i, "");
			items.add(item);
		}
		return items;
	}
}
