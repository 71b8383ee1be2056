package com.calsazo.education.model;

/**
 * 互动辅导的一条消息; msgType "1" is the student's, "2" the teacher's; createTime in milliseconds
 */
public class InteractionMessage {
	public String id;
	public String msgType;
	public String text;
	public String photoPath;
	public String createTime;
}
