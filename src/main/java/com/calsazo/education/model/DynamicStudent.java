/*
 * A student shown in a dynamic. Every field is a private String that can only be read through its
 * getter. Nothing in the class assigns them, so each getter returns null unless the fields were
 * filled from outside.
 */
package com.calsazo.education.model;

/**
 * 动态里的学生信息
 */
public class DynamicStudent {

	private String id;
	private String profileImageUrl;
	private String loginName;
	private String gender;
	private String eduSchool;
	private String eduGrade;
	private String friendCount;
	private String supportCount;
	private String isFriend;

	public String getId() {
		return id;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getGender() {
		return gender;
	}

	public String getEduSchool() {
		return eduSchool;
	}

	public String getEduGrade() {
		return eduGrade;
	}

	public String getFriendCount() {
		return friendCount;
	}

	public String getSupportCount() {
		return supportCount;
	}

	/**
	 * isFriend is a string, not a boolean.
	 */
	public String getIsFriend() {
		return isFriend;
	}
}
