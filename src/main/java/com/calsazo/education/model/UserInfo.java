/*
 * Carries a user's profile and membership details as they come from the server. The same fields
 * also hold the signed-in user's copy, and the grade, province and city setters let that copy be
 * changed locally. gender and edu_grade_id start at -1 rather than 0, so an object built without
 * them holds -1. Other fields left unset stay null or false.
 */
package com.calsazo.education.model;

/**
 * 用户信息 (as the server sends it and as it is kept for the signed-in user)
 */
public class UserInfo implements java.io.Serializable {
	public String user_id;
	public String loginname;
	public int gender = -1;
	public String profile_image_url;
	public String invite_code;
	public String edu_grade;
	public int edu_grade_id = -1;
	public String edu_school;
	public String edu_area;
	public String area_id;
	public String edu_province;
	public String province_id;
	public String edu_city;
	public String city_id;
	public boolean question_answer_voice_config;
	/** 会员: the membership the server gives with the info */
	public Member member;

	/**
	 * Member must also be Serializable. Without that, serializing a UserInfo that holds a Member
	 * would throw NotSerializableException.
	 */
	public static class Member implements java.io.Serializable {
		/** "0" none, "2" active, "3" terminated, "4" expired: the user type MyExerciseActivity reads */
		public String member_status;
		/** the membership's end (ms) */
		public long expire_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getLoginname() {
		return loginname;
	}

	public int getGender() {
		return gender;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public String getEdu_grade() {
		return edu_grade;
	}

	public void setEdu_grade(String edu_grade) {
		this.edu_grade = edu_grade;
	}

	public int getEdu_grade_id() {
		return edu_grade_id;
	}

	public void setEdu_grade_id(int edu_grade_id) {
		this.edu_grade_id = edu_grade_id;
	}

	public String getEdu_school() {
		return edu_school;
	}

	public String getEdu_area() {
		return edu_area;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setEdu_province(String edu_province) {
		this.edu_province = edu_province;
	}

	public String getEdu_province() {
		return edu_province;
	}

	/**
	 * province_id is kept as a String, so the int id is stored as its decimal text. For example,
	 * 31 becomes "31".
	 */
	public void setProvince_id(int province_id) {
		this.province_id = String.valueOf(province_id);
	}

	public void setEdu_city(String edu_city) {
		this.edu_city = edu_city;
	}

	/**
	 * This uses the same conversion as setProvince_id. For example, 310 becomes "310".
	 */
	public void setCity_id(int city_id) {
		this.city_id = String.valueOf(city_id);
	}

	public boolean isQuestion_answer_voice_config() {
		return question_answer_voice_config;
	}
}
