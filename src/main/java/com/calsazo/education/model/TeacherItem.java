package com.calsazo.education.model;

/**
 * 老师列表的一项
 */
public class TeacherItem {
	public String teacherId;
	public boolean isFollowed;
	public String nickname;
	public String name;
	public boolean isOrgTeacher;
	/** 1 男, 2 女 */
	public int gender;
	public String avatarUrl;
	public String courseYear;
	public int star;
	public String grades;
	public String subjects;
	/** metres from the user's location (nearby list) */
	public double distance;
	public int messageNum;
	public int audioSetNum;
	public String goodEvalRate;
	/** for the teachers of a question: requested, recorded, identity, free to answer */
	public boolean hasAsk;
	public boolean hasAudio;
	public int teacherIdentify;
	public boolean isFree;
	public AudioInfo audioInfo;

	/** the teacher's recorded explanation of the question */
	public static class AudioInfo {
		public String audioId;
		public int copyright;
		public boolean hasBuy;
		public boolean offline;
	}
}
