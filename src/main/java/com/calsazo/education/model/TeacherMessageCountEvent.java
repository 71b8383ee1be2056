/*
 * Event object carrying the board's total message count, set at construction.
 */
package com.calsazo.education.model;

/**
 * 留言板的留言总数
 */
public class TeacherMessageCountEvent {
	public int messageCount;

	public TeacherMessageCountEvent(int messageCount) {
		this.messageCount = messageCount;
	}
}
