package com.calsazo.education.event;

/**
 * 答案到了: model is the PASingleModel of a photo's search result
 */
public class AnswerEvent {
	public final Object model;

	public AnswerEvent(Object model) {
		this.model = model;
	}
}
