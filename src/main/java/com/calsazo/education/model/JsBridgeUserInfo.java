/*
 * Bundles the user agent, token and cookie strings handed to web pages.
 */
package com.calsazo.education.model;

/**
 * 告诉页面的用户信息
 */
public class JsBridgeUserInfo {

	public String userAgent;
	public String token;
	public String cookie;
}
