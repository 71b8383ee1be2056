package com.calsazo.education.adapter;

import android.content.Context;

/**
 * 学校列表: the schools of an area, the user's school marked.
 */
public class EduSchoolAdapter extends AreaAdapter {

	public EduSchoolAdapter(Context context) {
		super(context);
	}
}
