/*
 * Holds one page of topics, each item pairing the post, its author and the reader's own reply
 * text.
 */
package com.calsazo.education.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页帖子：每条是帖子本身、发帖人和我的回复
 */
public class TopicList {

	/**
	 * Starts as an empty list, so a page built without topics can be iterated without a null
	 * check.
	 */
	public List<TopicItem> topics = new ArrayList<TopicItem>();

	public static class TopicItem {
		public Topic topic;
		public User user;
		public String my_reply_content;
	}

	public static class Topic {
		public String _id;
		public String title;
		public String content;
		public String pic;
		public List<String> image_urls;
		public long create_time;
		public long lastmodify;
		public long up_count;
		public long comment_count;
		public long praise_count;
		public int is_support;
		public int top_type;
	}

	public static class User {
		public String user_id;
		public String loginname;
		public String profile_image_url;
		public int gender;
		public String edu_school;
		public String edu_grade;
		/**
		 * is_friend is a string here, while gender above is an int.
		 */
		public String is_friend;
	}
}
