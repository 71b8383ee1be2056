package com.calsazo.education.event;

/**
 * 批量关注: whether no teacher is picked any more (or the first one was just picked)
 */
public class SelectionEmptyEvent {
	public boolean empty;
}
