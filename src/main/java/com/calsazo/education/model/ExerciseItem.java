package com.calsazo.education.model;

/**
 * 练习册 in a friend's study list: price in fen, isBuy "true" once bought.
 */
public class ExerciseItem {
	public String id;
	public String name;
	public String price;
	public String isBuy;
	public String countAudio;
	public int goodCounts;
	public int midCounts;
	public int badCounts;
	public int isFree;
}
