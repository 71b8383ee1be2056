package com.calsazo.education.data;

import android.content.Context;

import com.calsazo.education.loader.VideoCursorLoader;

/**
 * 章节视频: before a video list loads, the videos stored for an earlier list of that kind go, so the
 * list shows only what its own request stores.
 */
public final class ChapterDataStore {

	private ChapterDataStore() {
	}

	public static void load(Context context, int bgType) {
		context.getContentResolver().delete(VideoCursorLoader.URI, "bg_type = ?",
				new String[] { String.valueOf(bgType) });
	}
}
