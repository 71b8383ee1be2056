/*
 * Carries the fetched message count, fixed when built and read only through getCount().
 */
package com.calsazo.education.event;

/**
 * 老师主页的留言数已取到
 */
public class TeacherMessageEvent {
	private final int count;

	public TeacherMessageEvent(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
