package com.calsazo.education.model;

/**
 * 拍的题目: its image and how it was matched.
 */
public class QuestionModel {
	public String image_id;
	public String image_path;
	public long update_time;
	/** 200 answers found, 400/500 none */
	public int search_type;
	/** where the photo came from */
	public String from;
	public long id;
}
