package com.calsazo.education.event;

/**
 * 习题集: the book with this id may now be rated
 */
public class ExerciseBookEvent {
	public String itemId;
}
