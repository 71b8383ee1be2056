package com.calsazo.education.model;

/**
 * 登录的回复: result.token is the signed-in session's token.
 */
public class LoginModel extends BaseModel {
	public LoginResult result;

	public static class LoginResult {
		public String token;
		public String user_id;
	}
}
