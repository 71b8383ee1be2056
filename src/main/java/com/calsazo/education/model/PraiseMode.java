/*
 * Status and message, plus a result typed only as Object.
 */
package com.calsazo.education.model;

/**
 * 批量点赞的回复
 */
public class PraiseMode {
	public int status;
	public String msg;
	public Object result;
}
