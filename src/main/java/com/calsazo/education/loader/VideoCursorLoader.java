package com.calsazo.education.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * 视频列表: the stored videos of one list kind (bg_type: 1 a chapter's videos, 0 the default list),
 * in the order they were stored.
 */
public final class VideoCursorLoader extends CursorLoader {

	public static final Uri URI = Uri.parse("content://com.calsazo.education/video");

	public static final String VIDEO_ID = "video_id";
	public static final String BG_TYPE = "bg_type";
	public static final String CHAPTER_ID = "chapter_id";
	public static final String COVER = "cover";
	public static final String NAME = "name";
	public static final String DURATION = "duration";
	public static final String COMMENT_COUNT = "comment_count";
	public static final String DESCRIPTION = "description";
	public static final String URL = "url";

	/** what the row's photo, name, time, comment count, description and comment area show */
	public static final String[] COLUMNS = { COVER, NAME, DURATION, COMMENT_COUNT, DESCRIPTION, VIDEO_ID };

	public VideoCursorLoader(Context context, int bgType) {
		super(context, URI, null, "bg_type = ?", new String[] { String.valueOf(bgType) }, "_id ASC");
	}
}
