/*
 * Pairs status and message with one earlier page of board messages.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 留言板更早的一页
 */
public class MessageListNextPage {
	public int status;
	public String msg;
	public ArrayList<TeacherMessageListItem> result;
}
