/*
 * Groups a dynamic's publisher, content and common parts. The getters return the fields as held,
 * so any of them may be null.
 */
package com.calsazo.education.model;

/**
 * 一条动态：发布者、内容和公共信息
 */
public class DynamicItem {

	private DynamicHost host; // 发布者
	private DynamicData data; // 动态内容
	private DynamicItemCommon common; // 标题、类型、时间

	public DynamicHost getDynamicHost() {
		return host;
	}

	public DynamicData getDynamicData() {
		return data;
	}

	public DynamicItemCommon getDynamicItemCommon() {
		return common;
	}
}
