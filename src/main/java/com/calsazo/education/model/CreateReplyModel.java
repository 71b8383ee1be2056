/*
 * Reply to creating a reply, holding only status and message.
 */
package com.calsazo.education.model;

public class CreateReplyModel {
	public int status;
	public String msg;
}
