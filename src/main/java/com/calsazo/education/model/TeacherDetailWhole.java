/*
 * Status and message plus a data list of teacher detail entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 老师主页
 */
public class TeacherDetailWhole {
	public int status;
	public String msg;
	public ArrayList<TeacherDetailModel> data;
}
