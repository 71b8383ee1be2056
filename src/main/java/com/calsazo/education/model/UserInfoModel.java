/*
 * Wraps the user-info reply: BaseModel's fields plus the UserInfo in result.
 */
package com.calsazo.education.model;

/**
 * 用户信息的回复
 */
public class UserInfoModel extends BaseModel {
	public UserInfo result;
}
