/*
 * Holds the detail-screen fields of one teacher post as plain public fields, with the nested
 * AudioSet carrying the linked exercise set's id, price, name and rating counts.
 */
package com.calsazo.education.model;

/**
 * 老师动态详情页显示的内容，由动态列表的第一条填出
 */
public class DynamicTeacherDetailMo {

	public String id;
	public String setId; // 习题集id
	public String description;
	public boolean canUpVote;
	public Integer countUpVote;
	public Integer countComment;
	public String teacherNickname;
	public Integer teacherStar;
	public String teacherAvatarUrl;
	public int teacherCourseYear;
	public int teacherGender;
	public String gradeStr;
	/**
	 * Four fixed image slots rather than a list; a slot that is never assigned stays null.
	 */
	public String imageUrl1;
	public String imageUrl2;
	public String imageUrl3;
	public String imageUrl4;
	public String createTimeDetailStr;
	public AudioSet audioSet;

	/**
	 * 习题集; price in fen
	 */
	public static class AudioSet {
		public String id;
		public int price;
		public String name;
		public int goodCounts;
		public int midCounts;
		public int badCounts;
	}
}
