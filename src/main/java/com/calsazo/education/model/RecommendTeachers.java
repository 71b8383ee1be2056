package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 名师排行, one page; isUpdate marks the first page
 */
public class RecommendTeachers {
	public int status;
	public String msg;
	public ArrayList<RecommendTeacherItem> result;
	public boolean isUpdate;
}
