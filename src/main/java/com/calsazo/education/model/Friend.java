/*
 * Declares the content URI and column names of the friend table as constants in one nested class,
 * so every query, insert and update spells the table and its columns the same way.
 */
package com.calsazo.education.model;

import android.net.Uri;

/**
 * 通讯录好友: the phone's contacts merged with the app's users, refilled after sign-in.
 */
public class Friend {

	/**
	 * invite_type: 0 not invited, 1 SMS invite sent (at invite_sms_time_stamp), 2 installed.
	 */
	public static final class Columns {
		/**
		 * Callers read and write friend rows through this URI, so its authority and path must
		 * match what the content provider registers for the friend table.
		 */
		public static final Uri URI = Uri.parse("content://com.calsazo.education/friend");

		public static final String _ID = "_id";
		public static final String STATUS = "status";
		public static final String DISPLAY_NAME = "display_name";
		public static final String NUMBER = "number";
		public static final String INVITE_TYPE = "invite_type";
		public static final String CONTACT_ID = "contact_id";
		public static final String PHOTO_THUMBNAIL_URI = "photo_thumbnail_uri";
		public static final String ACCOUNT_NAME = "account_name";
		public static final String SORT_LETTERS = "sort_letters";
		public static final String SIMPLE_SPELL = "simple_spell";
		public static final String CH_NAME = "ch_name";
		public static final String WHOLE_SPELL = "whole_spell";
		public static final String SORT_KEY = "sort_key";
		public static final String INVITE_SMS_TIME_STAMP = "invite_sms_time_stamp";
		public static final String MERGE_TYPE = "merge_type";
		/**
		 * The columns ending in _new sit beside the phone-contact columns above and carry the
		 * matching app user's id, login name, avatar, gender, grade, school and relation flags.
		 */
		public static final String USER_ID_NEW = "user_id_new";
		public static final String LOGIN_NAME_NEW = "login_name_new";
		public static final String PROFILE_IMAGE_URL_NEW = "profile_image_url_new";
		public static final String GENDER_NEW = "gender_new";
		public static final String EDU_GRADE_NEW = "edu_grade_new";
		public static final String EDU_SCHOOL_NEW = "edu_school_new";
		public static final String IS_FRIEND_NEW = "is_friend_new";
		public static final String IS_QUESTED_NEW = "is_quested_new";
	}
}
