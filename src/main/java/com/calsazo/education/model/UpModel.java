package com.calsazo.education.model;

/**
 * 顶/取消顶 的回复; post_id and isSupport (the new state) are set locally.
 */
public class UpModel {
	public int status;
	public String msg;
	public String post_id;
	public int isSupport;
}
