/*
 * Reply to creating a post or reply, with status and message only.
 */
package com.calsazo.education.model;

/**
 * 发帖(回复)的结果
 */
public class CreatePostData {
	public int status;
	public String msg;
}
