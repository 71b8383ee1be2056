/*
 * Reply whose result holds the single URL of an explanation audio.
 */
package com.calsazo.education.model;

/**
 * 讲解音频的地址
 */
public class QuestionWhole {
	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public String url;
	}
}
