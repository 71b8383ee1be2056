package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.CircleModel;

/**
 * 圈子帖子列表: the stored posts of one list (status = the list's request type), optionally of one
 * circle tag, newest first.
 */
public final class TopicLoader extends CursorLoader {

	/** what the row's avatar, name, grade, content, photo and time show */
	public static final String[] COLUMNS = { CircleModel.Columns.USER_AVATAR, CircleModel.Columns.USER_NAME,
			CircleModel.Columns.USER_GRADE, CircleModel.Columns.POST_CONTENT, CircleModel.Columns.POST_PIC,
			CircleModel.Columns.POST_CREATETIME };

	public TopicLoader(Context context, int requestType, String circleTagId) {
		super(context, CircleModel.Columns.URI, null,
				circleTagId == null ? "status = ?" : "status = ? AND circle_tag_id = ?",
				circleTagId == null ? new String[] { String.valueOf(requestType) }
						: new String[] { String.valueOf(requestType), circleTagId },
				// the hot list (2) keeps the order the server gave, as its rows were stored
				requestType == 2 ? CircleModel.Columns._ID : CircleModel.Columns.SORT_ORDER);
	}
}
