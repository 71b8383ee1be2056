package com.calsazo.education.event;

/**
 * 关注状态改变: the teacher now followed or not
 */
public class FollowChangedEvent {
	public String teacherId;
	public boolean followed;
}
