package com.calsazo.education.model;

/**
 * 习题集里的一道题 and its audio explanation
 */
public class ExercisesListMsg {
	/** the question's id */
	public String _id;
	public String title;
	public String audioId;
	/** whether the user already rated this audio */
	public boolean evaluated;
}
