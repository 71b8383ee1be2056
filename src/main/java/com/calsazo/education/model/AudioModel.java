/*
 * Plain holder for one audio explanation's id, url, gold and duration.
 */
package com.calsazo.education.model;

/**
 * 老师的音频讲解
 */
public class AudioModel {
	public String id;
	public String url;
	public int gold;
	public int duration;
}
