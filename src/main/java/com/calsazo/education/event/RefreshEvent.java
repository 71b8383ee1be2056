package com.calsazo.education.event;

/**
 * 列表需要刷新; position -1 (a bare event) means the whole list, else the one row at position
 */
public class RefreshEvent {

	public int position = -1;
	public int liked;
	public int commentCount;
	public boolean refresh;
}
