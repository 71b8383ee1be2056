package com.calsazo.education.model;

import android.net.Uri;

/**
 * 上传的题目图片: one row per photo taken, keyed by its image id, from upload to answer.
 */
public class UploadFiles {

	/**
	 * status: 1 uploading, 2 upload failed, 3 uploaded and being recognised, 4 answered, 5 given up.
	 */
	public static final class Columns {
		public static final Uri URI = Uri.parse("content://com.calsazo.education/upload_files");

		public static final String IMAGE_UUID = "image_uuid";
		public static final String LOCAL_PATH = "local_path";
		public static final String STATUS = "status";
		public static final String TIME_STAMP = "time_stamp";

		public static final int STATUS_UPLOADING = 1;
		public static final int STATUS_FAILED = 2;
		public static final int STATUS_RECOGNIZING = 3;
		public static final int STATUS_ANSWERED = 4;
		public static final int STATUS_GIVEN_UP = 5;
	}
}
