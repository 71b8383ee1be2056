package com.calsazo.education.event;

/**
 * 查找答案: the photo imageId waits for its answers, after an upload or because a push said so
 */
public class SearchQuestionEvent {
	public final boolean fromPush;
	public final String imageId;
	public final boolean fromNotification;

	public SearchQuestionEvent(boolean fromPush, String imageId, boolean fromNotification) {
		this.fromPush = fromPush;
		this.imageId = imageId;
		this.fromNotification = fromNotification;
	}
}
