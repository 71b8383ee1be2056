/*
 * One teacher's profile; flags such as isOrgTeacher and isFollowed arrive as strings, while star
 * and audioSetNum are integers.
 */
package com.calsazo.education.model;

/**
 * 老师主页的老师信息
 */
public class TeacherDetailModel {
	public String teacherId;
	public String isOrgTeacher;
	public String nickname;
	public String name;
	public String courseYear;
	public String subjects;
	public String grades;
	public String selfDescription;
	public int star;
	/** "1" 男, "2" 女 */
	public String gender;
	public String avatarUrl;
	public int audioSetNum;
	public String isFollowed;
}
