package com.calsazo.education.event;

/**
 * 习题集: the detail of the book with this id has come in (its buy/rate button may show)
 */
public class ExerciseBookEvent {
	public String itemId;
}
