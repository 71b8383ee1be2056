package com.calsazo.education.event;

/**
 * 专题列表要刷新: the row's position (-1 none), shares, praise status, comments
 */
public class SpecialListRefreshEvent {

	public int pos;
	public int shareCount;
	public int slpid;
	public int commentCount;
}
