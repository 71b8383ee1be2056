package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 某位老师的习题集, one page (pageNo counts from 1)
 */
public class ExercisesListModel {
	public int status;
	public String msg;
	public int pageNo;
	public ArrayList<BdExerciseBookItem> result;
}
