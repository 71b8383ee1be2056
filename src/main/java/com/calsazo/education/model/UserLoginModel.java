package com.calsazo.education.model;

/**
 * 手机号检查的回复: result.is_init_passwd tells whether the account has a password yet.
 */
public class UserLoginModel extends BaseModel {
	public Result result;

	public static class Result {
		public boolean is_init_passwd;
	}
}
