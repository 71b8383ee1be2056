/*
 * Bundles an InfoHolder and a TextItemHolder behind plain accessors; unset parts read back as
 * null.
 */
package com.calsazo.education.viewholder;

public final class TeacherHolder {
	private InfoHolder info;
	private TextItemHolder textItem;

	public final InfoHolder getInfo() {
		return info;
	}

	public final void setInfo(InfoHolder info) {
		this.info = info;
	}

	public final TextItemHolder getTextItem() {
		return textItem;
	}

	public final void setTextItem(TextItemHolder textItem) {
		this.textItem = textItem;
	}
}
