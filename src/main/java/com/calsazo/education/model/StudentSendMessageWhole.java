/*
 * Carries only the status and message of sending a student's question.
 */
package com.calsazo.education.model;

/**
 * 学生的提问已发送
 */
public class StudentSendMessageWhole {
	public int status;
	public String msg;
}
