/*
 * Status and message common to server replies; subclasses add a result.
 */
package com.calsazo.education.model;

/**
 * 服务器回复的基本字段
 */
public class BaseModel {

	public int status;
	public String msg;
}
