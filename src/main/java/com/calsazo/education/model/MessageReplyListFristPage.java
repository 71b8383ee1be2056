package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 回复详情第一页: the message replied to and the newest replies
 */
public class MessageReplyListFristPage {
	public int status;
	public String msg;
	public boolean isPostMessageInThisActivity;
	public Result result;

	public static class Result {
		public TeacherMessageListItem topMessage;
		public ArrayList<TeacherMessageListItem> messages;
	}
}
