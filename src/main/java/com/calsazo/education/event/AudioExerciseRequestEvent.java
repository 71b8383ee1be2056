package com.calsazo.education.event;

/**
 * 请求一道题的相关习题集 (answered by the result page with an AudioExerciseListEvent).
 */
public class AudioExerciseRequestEvent {
	public String questionId;
}
