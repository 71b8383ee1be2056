package com.calsazo.education.model;

/**
 * 学科: subject_id 1..9 = 数学, 语文, 英语, 政治, 历史, 地理, 物理, 化学, 生物; 0 = 全部
 */
public class CircleSubjectItem {
	public int subject_id;
	public String name;
}
