package com.calsazo.education.model;

/**
 * 支持（加人气）弹框的数据: the user, and the friend requests between the two of us
 */
public class SupportDetailV2 extends SupportDetail {

	public Result result;

	public static class Result {
		public String user_id;
		public String loginname;
		public String gender;
		public String profile_image_url;
		public String supports_count;
		public String friends_count;
		/** "true" / "false" */
		public String is_friend;
		public String can_support;
		/** the request the other user sent me */
		public Request from_request;
		/** the request I sent the other user */
		public Request to_request;
	}

	public static class Request {
		/** "true" / "false" */
		public String has_quest;
	}
}
