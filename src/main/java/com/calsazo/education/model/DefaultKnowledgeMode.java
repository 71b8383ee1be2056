/*
 * Reply naming a grade's default subject and knowledge point, each as a display name plus an int
 * id.
 */
package com.calsazo.education.model;

/**
 * 年级的默认学科和知识点
 */
public class DefaultKnowledgeMode {

	public int status;
	public String msg;
	public Result result;

	public static class Result {
		public String gradeName;
		public int grade;
		public String subjectName;
		public int subject;
		public String knowledgeName;
		public int knowledge;
	}
}
