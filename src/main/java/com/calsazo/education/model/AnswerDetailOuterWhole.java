/*
 * Reply model for a question's detail: status and message, then the topic entries and one page of
 * replies, each with its author.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 题目详情: the topic (one entry) and one page of its replies
 */
public class AnswerDetailOuterWhole {
	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public ArrayList<Reply> replies;
		public ArrayList<TopicEntry> topics;
	}

	public static class Author {
		public String _id;
		public String loginname;
	}

	public static class Reply {
		public String id;
		public Author author;
		public String content;
		public String answer;
		/** ms */
		public long time;
	}

	public static class TopicEntry {
		public Author author;
		public Topic topic;
	}

	public static class Topic {
		public String _id;
		public String title;
		public String content;
		/**
		 * is_accept and score arrive as strings, not as a boolean or a number.
		 */
		public String is_accept;
		public String score;
	}
}
