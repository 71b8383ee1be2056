/*
 * A teacher shown in a dynamic, read through getters only. Most fields are Strings, isFollowed
 * included. messageNum is a primitive int that reads 0 when it was never set, while star is an
 * Integer that can be null.
 */
package com.calsazo.education.model;

/**
 * 动态里的老师信息
 */
public class DynamicTeacher {

	private String id;
	private String nickname;
	private String avatarUrl;
	private String courseYear;
	private String gender;
	private String grades;
	private String subjects;
	private String isFollowed;
	private int messageNum;
	private Integer star;

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getCourseYear() {
		return courseYear;
	}

	public String getGender() {
		return gender;
	}

	public String getGrades() {
		return grades;
	}

	public String getSubjects() {
		return subjects;
	}

	public String getIsFollowed() {
		return isFollowed;
	}

	public int getMessageNum() {
		return messageNum;
	}

	public Integer getStar() {
		return star;
	}
}
