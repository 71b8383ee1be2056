/*
 * Carries just the integer status and message of a reply.
 */
package com.calsazo.education.model;

/**
 * 只有状态的回复
 */
public class SimpleResp {

	public int status;
	public String msg;
}
