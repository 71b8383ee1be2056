package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.Problem;

/**
 * 拍题记录: every stored problem, newest first.
 */
public final class ProblemLoader extends CursorLoader {

	/** what the row's name, subject, body and photo show */
	public static final String[] COLUMNS = { Problem.Columns.STATUS, Problem.Columns.KIND, Problem.Columns.CONTENT,
			Problem.Columns.IMAGE_URL };

	public ProblemLoader(Context context) {
		super(context, Problem.Columns.URI, null, null, null, Problem.Columns.SORT_ORDER);
	}
}
