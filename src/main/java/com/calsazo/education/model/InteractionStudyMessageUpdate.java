/*
 * Status-and-message-only reply; it carries no result payload beyond these fields.
 */
package com.calsazo.education.model;

/**
 * 互动消息已读
 */
public class InteractionStudyMessageUpdate {
	public int status;
	public String msg;
}
