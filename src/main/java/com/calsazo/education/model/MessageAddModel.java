/*
 * Carries only the status and message of a successful message post.
 */
package com.calsazo.education.model;

/**
 * 留言已发布
 */
public class MessageAddModel {
	public int status;
	public String msg;
}
