/*
 * The final fields fix each event when it is built: whether the image changed, its uuid, and
 * whether the server sent it.
 */
package com.calsazo.education.event;

/**
 * 题目图片地址已更新
 */
public class ImageUpdateEvent {
	public final boolean updated;
	public final String imageUuid;
	public final boolean fromServer;

	public ImageUpdateEvent(boolean updated, String imageUuid, boolean fromServer) {
		this.updated = updated;
		this.imageUuid = imageUuid;
		this.fromServer = fromServer;
	}
}
