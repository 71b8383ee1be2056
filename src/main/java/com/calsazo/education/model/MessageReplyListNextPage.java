/*
 * Pairs status and message with one earlier page of reply items.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 回复详情更早的一页
 */
public class MessageReplyListNextPage {
	public int status;
	public String msg;
	public ArrayList<TeacherMessageListItem> result;
}
