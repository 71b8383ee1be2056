/*
 * Bundles an InfoHolder, a CourseItemHolder stored as exerciseItem and a MediaItemHolder behind
 * plain accessors. Unset parts read back as null.
 */
package com.calsazo.education.viewholder;

public final class QuestionHolder {
	private InfoHolder info;
	private CourseItemHolder exerciseItem;
	private MediaItemHolder mediaItem;

	public final InfoHolder getInfo() {
		return info;
	}

	public final void setInfo(InfoHolder info) {
		this.info = info;
	}

	public final CourseItemHolder getExerciseItem() {
		return exerciseItem;
	}

	public final void setExerciseItem(CourseItemHolder exerciseItem) {
		this.exerciseItem = exerciseItem;
	}

	public final MediaItemHolder getMediaItem() {
		return mediaItem;
	}

	public final void setMediaItem(MediaItemHolder mediaItem) {
		this.mediaItem = mediaItem;
	}
}
