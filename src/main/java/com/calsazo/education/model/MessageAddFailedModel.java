/*
 * Carries only the status and message of a failed message post.
 */
package com.calsazo.education.model;

/**
 * 留言未发布
 */
public class MessageAddFailedModel {
	public int status;
	public String msg;
}
