package com.calsazo.education.model;

/**
 * 教材章节: a chapter of the chosen textbook, or one of its sections
 */
public class ChapterItem {
	/** put into the "chapter_id" extra and read back with getIntExtra, so it stays an int */
	public int id;
	public String chapter;
}
