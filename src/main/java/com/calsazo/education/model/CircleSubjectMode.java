/*
 * Reply listing the subjects of a grade as CircleSubjectItem entries.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 年级的学科列表
 */
public class CircleSubjectMode {
	public int status;
	public String msg;
	public ArrayList<CircleSubjectItem> result;
}
