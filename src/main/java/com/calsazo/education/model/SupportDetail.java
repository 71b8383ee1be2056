/*
 * Base status-and-message reply, extended by SupportDetailV2 with its result.
 */
package com.calsazo.education.model;

/**
 * 人气（支持）详情的回复
 */
public class SupportDetail {

	public int status;
	public String msg;
}
