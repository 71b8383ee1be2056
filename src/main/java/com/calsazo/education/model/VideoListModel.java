/*
 * Holds a chapter's video list reply: status, message and one VideoItem per video, in the order
 * the server sends them.
 */
package com.calsazo.education.model;

import java.util.ArrayList;

/**
 * 章节的视频列表
 */
public class VideoListModel {
	public int status;
	public String msg;
	public ArrayList<VideoItem> result;

	public static class VideoItem {
		public String id;
		public String cover;
		public String name;
		/** as shown, e.g. "12:30" */
		public String duration;
		public int comment_count;
		public String description;
		public String url;
	}
}
