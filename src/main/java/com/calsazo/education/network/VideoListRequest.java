/*
 * Fetches the videos of one chapter. On a good reply, it rewrites the local video rows for the
 * given bg_type through the content resolver, and VideoCursorLoader reads those rows back. The
 * write runs inside the handler's parsed hook, before the unchanged model is returned from it.
 */
package com.calsazo.education.network;

import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.loader.VideoCursorLoader;
import com.calsazo.education.model.VideoListModel;
import com.loopj.android.http.RequestParams;

/**
 * 章节的视频: asks for a chapter's videos and stores them for the list of that kind (bg_type), where
 * the video list's loader reads them.
 */
public final class VideoListRequest extends BaseApi {

	static final String URL = "http://webapi.learning.example/api/chapter/video/list";

	public VideoListRequest(Context context) {
		super(context);
	}

	/** the reply is a VideoListModel; its videos replace the ones stored for this bg_type */
	public void request(final long chapterId, final int bgType) {
		RequestParams params = new RequestParams();
		params.put("chapter_id", String.valueOf(chapterId));
		new StudyRequestHandler(this, VideoListModel.class) {
			@Override
			Object parsed(Object data) {
				VideoListModel model = (VideoListModel) data;
				// Only status 0 with a result list writes to the table; any other reply leaves the
				// stored rows as they were.
				if (model.status == 0 && model.result != null) {
					store(chapterId, bgType, model);
				}
				return data;
			}
		}.post(URL, params);
	}

	void store(long chapterId, int bgType, VideoListModel model) {
		String[] kind = { String.valueOf(bgType) };
		// Every row of this bg_type is deleted first, whatever its chapter, so the table holds
		// only the latest fetched chapter for each kind.
		context.getContentResolver().delete(VideoCursorLoader.URI, VideoCursorLoader.BG_TYPE + " = ?", kind);
		for (VideoListModel.VideoItem video : model.result) {
			ContentValues values = new ContentValues();
			values.put(VideoCursorLoader.VIDEO_ID, video.id);
			values.put(VideoCursorLoader.BG_TYPE, bgType);
			values.put(VideoCursorLoader.CHAPTER_ID, chapterId);
			values.put(VideoCursorLoader.COVER, video.cover);
			values.put(VideoCursorLoader.NAME, video.name);
			values.put(VideoCursorLoader.DURATION, video.duration);
			values.put(VideoCursorLoader.COMMENT_COUNT, video.comment_count);
			values.put(VideoCursorLoader.DESCRIPTION, video.description);
			values.put(VideoCursorLoader.URL, video.url);
			// The provider's key for the video table is video_id plus bg_type, so a repeated video
			// id within one reply updates a single row instead of adding a second.
			context.getContentResolver().insert(VideoCursorLoader.URI, values);
		}
	}
}
