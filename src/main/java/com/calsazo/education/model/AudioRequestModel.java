package com.calsazo.education.model;

/**
 * 请求老师讲解的回复: status 0 requested, -1 the audio exists already (result.audio), -2 requested
 * before.
 */
public class AudioRequestModel {
	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public AudioModel audio;
	}
}
