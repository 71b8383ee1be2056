package com.calsazo.education.model;

/**
 * 老师留言板的一条留言; type 2 is the teacher's own message, a reply carries its parentMessage
 */
public class TeacherMessageListItem {

	public String id;
	public String teacherId;
	public int type;
	public int floor;
	public int replyFloor;
	public int replyCount;
	public boolean canDelete;
	public String emojiContent;
	public String createTimeListStr;
	public String teacherName;
	public String teacherImageUrl;
	public int teacherGender;
	public String studentName;
	public String studentImageUrl;
	public int studentGender;
	public TeacherMessageListItem parentMessage;
}
