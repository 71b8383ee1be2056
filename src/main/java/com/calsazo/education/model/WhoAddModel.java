/*
 * One reply type serves three person lists. Each Item wraps a Person under user_info.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 加我的人、支持我的人、附近的同学
 */
public class WhoAddModel extends BaseModel {

	public ArrayList<Item> result;

	public static class Item {
		public Person user_info;
	}

	public static class Person {
		public String user_id;
		public String loginname;
		/**
		 * gender arrives here as a String, unlike the int gender in UserInfo.
		 */
		public String gender;
		public String profile_image_url;
		public String edu_school;
		public String edu_grade;
		/** "true" / "false" */
		public String is_friend;
		/** 距离 (米), 附近的同学 */
		public String distance;
	}
}
