/*
 * One evaluation's text, author login name and creation time, all as strings.
 */
package com.calsazo.education.model;

public class EvaluateListItem {
	public String content;
	public String user_loginname;
	public String create_time;
}
