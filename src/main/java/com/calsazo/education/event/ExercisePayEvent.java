/*
 * Holds the id of the bought exercise book, set through the field or the setter.
 */
package com.calsazo.education.event;

/**
 * 练习册购买成功
 */
public class ExercisePayEvent {
	public String exercisesId;

	public void setExercisesId(String exercisesId) {
		this.exercisesId = exercisesId;
	}
}
