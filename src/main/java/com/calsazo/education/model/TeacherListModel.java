package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 老师列表; type is the kind of list (the row layout), isUpdate marks a first page that replaces
 * the rows shown
 */
public class TeacherListModel {
	public int status;
	public String msg;
	public ArrayList<TeacherItem> result;
	public int type;
	public boolean isUpdate;
}
