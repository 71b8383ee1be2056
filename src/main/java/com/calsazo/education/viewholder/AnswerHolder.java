/*
 * Bundles an InfoHolder, a LessonItemHolder and a TextItemHolder behind plain accessors. There are
 * no checks, so any part left unset reads back as null, and a setter replaces the previous
 * reference.
 */
package com.calsazo.education.viewholder;

public final class AnswerHolder {
	private InfoHolder info;
	private LessonItemHolder lessonItem;
	private TextItemHolder textItem;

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

	public final TextItemHolder getTextItem() {
		return textItem;
	}

	public final void setTextItem(TextItemHolder textItem) {
		this.textItem = textItem;
	}
}
