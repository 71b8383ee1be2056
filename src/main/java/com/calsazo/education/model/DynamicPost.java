/*
 * A post inside a dynamic. Counts come both as nullable Integer fields and as the strings
 * reply_count and support_count.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 动态里的帖子
 */
public class DynamicPost {

	public String id;
	private String content;
	private ArrayList<String> imageUrls;
	public String createTimeDetailStr;
	public Integer countComment;
	public Integer countUpVote;
	public boolean canUpVote;
	public String reply_count;
	public String support_count;

	public String getContent() {
		return content;
	}

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}
}
