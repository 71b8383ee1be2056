/*
 * Pairs status and message with one page of comments, each with id, text, millisecond time and
 * author details.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 专场的评论 (one page)
 */
public class SpecialCommentListMode {
	public int status;
	public String msg;
	public ArrayList<SpecialComment> result;

	public static class SpecialComment {
		public String _id;
		public String postContent;
		/** ms */
		public long time;
		public String userId;
		public String userName;
		public String userAvatar;
		/** 1 男, 2 女 */
		public int userGender;
	}
}
