package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 留言板第一页 (the newest messages, oldest of them first)
 */
public class MessageListFristPage {
	public int status;
	public String msg;
	public boolean isPostMessageInThisActivity;
	public Result result;

	public static class Result {
		public TeacherMessageListItem hotMessage;
		public int countMessage;
		public ArrayList<TeacherMessageListItem> messages;
	}
}
