/*
 * Holds one reply listing circle posts: its status, message and the list itself.
 */
package com.calsazo.education.model;

/**
 * 圈子帖子列表的回复
 */
public class TopicListModel {

	public int status;
	public String msg;
	public TopicList result;
}
