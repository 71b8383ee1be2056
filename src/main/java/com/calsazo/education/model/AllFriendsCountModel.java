package com.calsazo.education.model;

/**
 * 好友总数; friends_count is a decimal string
 */
public class AllFriendsCountModel {

	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public String friends_count;
	}
}
