/*
 * Groups one comment's fields: a numeric id and type, the writer's name, avatar and gender in
 * Author, and the time, reply target, text and delete flag in Data.
 */
package com.calsazo.education.model;

/**
 * 老师动态的一条评论; type 1 is a teacher's comment
 */
public class DynamicTeacherMessageMo {

	public long id;
	public int type;
	public Author author;
	public Data data;

	public static class Author {
		public String nickname;
		public String avatarUrl;
		public int gender;
	}

	public static class Data {
		public String createTimeDetailStr;
		public String repliedUserName;
		public String content;
		public boolean canDelete;
	}
}
