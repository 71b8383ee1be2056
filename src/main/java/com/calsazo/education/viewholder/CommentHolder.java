/*
 * Bundles an InfoHolder, a LessonItemHolder and a MediaItemHolder behind plain accessors. Unset
 * parts read back as null, and a setter simply replaces the stored reference.
 */
package com.calsazo.education.viewholder;

public final class CommentHolder {
	private InfoHolder info;
	private LessonItemHolder lessonItem;
	private MediaItemHolder mediaItem;

	public final InfoHolder getInfo() {
		return info;
	}

	public final void setInfo(InfoHolder info) {
		this.info = info;
	}

	public final LessonItemHolder getLessonItem() {
		return lessonItem;
	}

	public final void setLessonItem(LessonItemHolder lessonItem) {
		this.lessonItem = lessonItem;
	}

	public final MediaItemHolder getMediaItem() {
		return mediaItem;
	}

	public final void setMediaItem(MediaItemHolder mediaItem) {
		this.mediaItem = mediaItem;
	}
}
