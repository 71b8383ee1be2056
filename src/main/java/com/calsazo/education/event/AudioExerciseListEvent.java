package com.calsazo.education.event;

import com.calsazo.education.model.AudioExerciseModel;

import java.util.ArrayList;

/**
 * 一道题的相关习题集 (null when the result page has none for it).
 */
public class AudioExerciseListEvent {
	public ArrayList<AudioExerciseModel.AudioExercise> exercises;
}
