package com.calsazo.education.model;

/**
 * 习题集列表的一项; price is in fen, isFree 1 means free
 */
public class BdExerciseBookItem {
	public String id;
	public String teacherId;
	public String name;
	public int price;
	public int isFree;
	public int countAudio;
	public int goodCounts;
	public int midCounts;
	public int badCounts;
	public boolean isPay;
	public boolean isBuy;
	public StudentComment studentComment;

	/** 学生自己的评价: type 1 好评, 2 中评, 3 差评 */
	public class StudentComment {
		public String comment;
		public int type;
	}
}
