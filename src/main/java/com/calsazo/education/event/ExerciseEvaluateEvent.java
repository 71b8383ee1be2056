package com.calsazo.education.event;

/**
 * 练习册评价完成: level 1 good, 2 so-so, 3 bad.
 */
public class ExerciseEvaluateEvent {
	public String exercisesId;
	public int level;
	public String content;
}
