/*
 * One recommended topic's id, content, title and title URL as strings.
 */
package com.calsazo.education.model;

/**
 * 推荐的专题
 */
public class RecommendSpecialItem {

	public String special_id;
	public String special_content;
	public String special_title;
	public String special_title_url;
}
