/*
 * One ranked teacher's profile, follow count and flags, read with Gson.
 */
package com.calsazo.education.model;

import com.google.gson.annotations.SerializedName;

/**
 * 名师排行的一项; id is the rank shown
 */
public class RecommendTeacherItem {
	public int id;
	public String teacherId;
	public String avatarUrl;
	/**
	 * Gson fills nick from either the nick or nickname key; isOrg below does the same with
	 * isOrgTeacher.
	 */
	@SerializedName(value = "nick", alternate = {"nickname"})
	public String nick;
	public String grades;
	public String subjects;
	public int followedNum;
	public boolean isFollowed;
	@SerializedName(value = "isOrg", alternate = {"isOrgTeacher"})
	public boolean isOrg;
}
