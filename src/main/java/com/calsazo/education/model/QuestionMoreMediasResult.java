/*
 * Maps a reply whose result holds one page of media items, each with an id, gold value and text,
 * plus the total count.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 一道题的其他讲解 (one page, and the total).
 */
public class QuestionMoreMediasResult {
	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public ArrayList<MediaModel> audios;
		public int total;
	}

	public static class MediaModel {
		public String id;
		public int gold;
		public String media_text;
	}
}
