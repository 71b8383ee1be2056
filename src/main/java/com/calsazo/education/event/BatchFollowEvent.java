package com.calsazo.education.event;

/**
 * 批量关注已发出; empty when nothing was picked
 */
public class BatchFollowEvent {
	public boolean empty;
}
