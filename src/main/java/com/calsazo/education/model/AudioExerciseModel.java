package com.calsazo.education.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 答案相关的音频习题集: the items of each set, keyed by set id in the server's order.
 */
public class AudioExerciseModel {
	public int status;
	public String msg;
	public LinkedHashMap<String, ArrayList<AudioExercise>> result;

	public static class AudioExercise {
		public String id;
		public String name;
		public String teacherName;
		/** index of the set this item heads (set on the first item of each set) */
		public int auidio_index;
		/** 1 or 2 set head (by the set's kind), 3 item */
		public int type;
		public int comment_count;
	}
}
