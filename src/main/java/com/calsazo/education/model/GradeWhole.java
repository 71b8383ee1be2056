package com.calsazo.education.model;

import java.util.List;

/**
 * 年级列表; type is the list asked for (0 the user's grades, 1 all grades)
 */
public class GradeWhole {
	public List<GradeItem> result;
	public int type;
}
