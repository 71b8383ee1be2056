package com.calsazo.education.model;

/**
 * 练习册的一条评价: type 1 good, 2 so-so, 3 bad; gender 1 boy, 2 girl.
 */
public class ExerciseEvaluateItemModel {
	public String name;
	public String comment;
	public String profile_image_url;
	public String user_id;
	public int type;
	public int gender;
	public long createTime;
}
