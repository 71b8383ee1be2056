/*
 * One ranked user's profile and counts, all held as strings.
 */
package com.calsazo.education.model;

import java.io.Serializable;

/**
 * 排行榜中的一个用户
 */
public class RankListItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String user_id;
	public String loginname;
	public String gender;
	public String profile_image_url;
	public String edu_school;
	public String edu_grade;
	public String edu_grade_id;
	/** "true" / "false" */
	public String is_friend;
	public String supports_count;
	public String friends_count;
}
