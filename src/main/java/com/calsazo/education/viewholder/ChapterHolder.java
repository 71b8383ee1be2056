/*
 * Bundles an InfoHolder, a CourseItemHolder stored as exerciseItem and a LessonItemHolder behind
 * plain accessors. Unset parts read back as null, and setters accept any reference, null included.
 */
package com.calsazo.education.viewholder;

public final class ChapterHolder {
	private InfoHolder info;
	private CourseItemHolder exerciseItem;
	private LessonItemHolder lessonItem;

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

	public final LessonItemHolder getLessonItem() {
		return lessonItem;
	}

	public final void setLessonItem(LessonItemHolder lessonItem) {
		this.lessonItem = lessonItem;
	}
}
