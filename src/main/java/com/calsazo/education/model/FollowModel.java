package com.calsazo.education.model;

/**
 * 关注/取消关注的结果: isFollow is the state after the request
 */
public class FollowModel {
	public boolean isFollow;
}
