package com.calsazo.education.model;

/**
 * 留言增删事件: a message was posted (isAdd) or deleted on a teacher's board
 */
public class MessageAddRemoveEvent {
	public boolean isTeacherDetail;
	public boolean isAdd;
	public String teacherId;

	public MessageAddRemoveEvent(boolean isTeacherDetail, boolean isAdd, String teacherId) {
		this.isTeacherDetail = isTeacherDetail;
		this.isAdd = isAdd;
		this.teacherId = teacherId;
	}
}
