package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 教材的章节 (or the sections of one chapter)
 */
public class ChapterListModel {
	public int status;
	public String msg;
	public ArrayList<ChapterItem> result;
}
