/*
 * Reply whose result holds one boolean telling whether the user is logged in.
 */
package com.calsazo.education.model;

public class IsUserLoginModel {
	public int status;
	public String msg;
	public IsLoginResult result;

	public static class IsLoginResult {
		public boolean is_login;
	}
}
