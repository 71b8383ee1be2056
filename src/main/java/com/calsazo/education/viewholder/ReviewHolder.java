/*
 * Bundles an InfoHolder, a CourseItemHolder stored as exerciseItem and a TextItemHolder behind
 * plain accessors. Unset parts read back as null.
 */
package com.calsazo.education.viewholder;

public final class ReviewHolder {
	private InfoHolder info;
	private CourseItemHolder exerciseItem;
	private TextItemHolder textItem;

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

	public final TextItemHolder getTextItem() {
		return textItem;
	}

	public final void setTextItem(TextItemHolder textItem) {
		this.textItem = textItem;
	}
}
