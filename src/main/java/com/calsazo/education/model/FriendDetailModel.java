/*
 * Maps the friend-detail reply: a result grouping profile, counts, support flag, latest topic
 * text, and topic and follow counts.
 */
package com.calsazo.education.model;

/**
 * 好友详情
 */
public class FriendDetailModel {
	/**
	 * status is a String here, unlike the int status of most sibling replies, so compare it as
	 * text.
	 */
	public String status;
	public String msg;
	public Result result;

	public static class Result {
		public UserInfo user_info;
		public UserCount user_count;
		public Support support;
		public LastTopic lastTopic;
		public String topicCount;
		public String followCount;
	}

	public static class UserInfo {
		public String loginname;
		public String edu_school;
		public String edu_grade;
		public String gender;
		public String profile_image_url;
	}

	public static class UserCount {
		public String supports_count;
		public String friends_count;
	}

	public static class Support {
		public String can_support;
	}

	public static class LastTopic {
		public String content;
	}
}
