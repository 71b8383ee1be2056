package com.calsazo.education.model;

/**
 * 知识点 (also one entry of a textbook level: grade, subject, press, book)
 */
public class KnowledgeItem {
	public int id;
	public String knowledge;
}
