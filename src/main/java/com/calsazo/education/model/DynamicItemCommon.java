package com.calsazo.education.model;

/**
 * 动态的公共信息; type: 1 老师卖习题集, 2 老师发帖, 51 学生发帖, 52 学生关注老师, 53 学生买习题集,
 * 54 学生加好友, 101 推荐习题集, 102 推荐老师; time in epoch milliseconds
 */
public class DynamicItemCommon {

	private String id;
	private String title;
	private String type;
	private String time;
	private String content;
	private boolean canDelete;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public boolean isCanDelete() {
		return canDelete;
	}
}
