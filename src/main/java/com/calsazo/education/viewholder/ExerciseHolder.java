/*
 * Bundles an InfoHolder and two CourseItemHolder slots, exerciseItem and secondaryItem, which are
 * stored separately and may point to different instances. Unset parts read back as null.
 */
package com.calsazo.education.viewholder;

public final class ExerciseHolder {
	private InfoHolder info;
	private CourseItemHolder exerciseItem;
	private CourseItemHolder secondaryItem;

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

	public final CourseItemHolder getSecondaryItem() {
		return this.secondaryItem;
	}

	public final void setSecondaryItem(CourseItemHolder secondaryItem) {
		this.secondaryItem = secondaryItem;
	}
}
