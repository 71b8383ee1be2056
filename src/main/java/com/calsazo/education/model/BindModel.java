package com.calsazo.education.model;

/**
 * 绑定的回复: result.url is the address to open.
 */
public class BindModel {
	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public String url;
	}
}
