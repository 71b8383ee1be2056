package com.calsazo.education.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拍过的题目: one row of the problem table, handed to the result screen as the Parcelable "problem".
 */
public class Problem implements Parcelable {

	public String imgUuid;
	public long timeStamp;
	public String img_url;
	public int status;
	public int statusCode;

	public Problem() {
	}

	protected Problem(Parcel in) {
		imgUuid = in.readString();
		timeStamp = in.readLong();
		img_url = in.readString();
		status = in.readInt();
		statusCode = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgUuid);
		dest.writeLong(timeStamp);
		dest.writeString(img_url);
		dest.writeInt(status);
		dest.writeInt(statusCode);
	}

	public static final Creator<Problem> CREATOR = new Creator<Problem>() {
		@Override
		public Problem createFromParcel(Parcel in) {
			return new Problem(in);
		}

		@Override
		public Problem[] newArray(int size) {
			return new Problem[size];
		}
	};

	/**
	 * The problem table. status: 1 new (not yet shown), 2 shown, 3 read. statusCode is the search
	 * result: 200 answers found, 400/500 none found.
	 */
	public static final class Columns {
		public static final Uri URI = Uri.parse("content://com.calsazo.education/problem");

		public static final String _ID = "_id";
		/** the server's id of the question, the paging mark of the history list */
		public static final String ID = "id";
		public static final String IMAGE_UUID = "image_uuid";
		public static final String IMAGE_URL = "image_url";
		public static final String STATUS = "status";
		public static final String STATUS_CODE = "statusCode";
		public static final String TIME_STAMP = "timeStamp";
		public static final String CONTENT = "content";
		public static final String KIND = "kind";
		public static final String HAS_NEW_AUDIO = "hasNewAudio";
		public static final String HAS_AUDIO = "hasAudio";
		public static final String IS_PAY = "isPay";
		public static final String IS_SELECTED = "is_selected";
		public static final String AUDIO_TYPE = "audioType";
		public static final String IS_NEW = "isNew";
		public static final String REASON = "reason";

		public static final String SORT_ORDER = "timeStamp DESC";
	}
}
