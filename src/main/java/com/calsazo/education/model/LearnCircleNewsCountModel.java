/*
 * Holds only a result whose new-post count arrives as a string.
 */
package com.calsazo.education.model;

/**
 * 学习圈新动态数
 */
public class LearnCircleNewsCountModel {
	public Result result;

	public static class Result {
		public String newTrendCount;
	}
}
