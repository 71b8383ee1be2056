package com.calsazo.education.event;

/**
 * 音频讲解评价完成: level 1 good, 2 so-so, 3 bad.
 */
public class AudioEvaluateEvent {
	public boolean success;
	public int level;
	public String audioId;
}
