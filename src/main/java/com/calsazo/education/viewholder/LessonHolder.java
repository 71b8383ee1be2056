/*
 * Bundles an InfoHolder and a LessonItemHolder behind plain accessors; unset parts read back as
 * null.
 */
package com.calsazo.education.viewholder;

public final class LessonHolder {
	private InfoHolder info;
	private LessonItemHolder lessonItem;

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
}
