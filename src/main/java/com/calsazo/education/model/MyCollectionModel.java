package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 我收藏的专题
 */
public class MyCollectionModel {

	public int status;
	public String msg;
	public ArrayList<MyCollectionModelItem> result;
	/** the reply to a first page: it replaces the list rather than extends it */
	public boolean isRefresh;

	public static class MyCollectionModelItem {
		public String id;
		public String content;
		public String title;
		public String title_url;
		public long update_time;
	}
}
