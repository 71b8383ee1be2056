package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 我的提问列表: the questions asked under one topic.
 */
public class MyQuestionListModel extends BaseModel {
	public ArrayList<MyQuestionModel> result;

	public static class MyQuestionModel {
		public String id;
		public String content;
	}
}
