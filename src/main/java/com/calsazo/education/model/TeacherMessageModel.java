package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 老师主页的留言预览: the newest messages, the number of messages and of people who wrote
 */
public class TeacherMessageModel {
	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public ArrayList<TeacherMessageListItem> messages;
		public int countMessage;
		public int countReplyer;
	}
}
