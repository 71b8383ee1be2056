/*
 * Exercise set inside a dynamic. Its fields can only be read through getters, except description,
 * which is public, and nothing in the class assigns them.
 */
package com.calsazo.education.model;

/**
 * 动态里的习题集; price in fen
 */
public class AudioSet {

	private String id;
	private int price;
	private String name;
	/**
	 * The good, middle and bad rating counts are strings, while audioCounts is an int.
	 */
	private String goodCounts;
	private String midCounts;
	private String badCounts;
	private int audioCounts;
	private boolean isFree;
	private boolean buyStatus;
	public String description;

	public String getId() {
		return id;
	}

	public int getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getGoodCounts() {
		return goodCounts;
	}

	public String getMidCounts() {
		return midCounts;
	}

	public String getBadCounts() {
		return badCounts;
	}

	public int getAudioCounts() {
		return audioCounts;
	}

	public boolean getIsFree() {
		return isFree;
	}

	public boolean getBuyStatus() {
		return buyStatus;
	}
}
