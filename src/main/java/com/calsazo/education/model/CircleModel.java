package com.calsazo.education.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圈子帖子: one post of the circle table (columns in CircleModel$Columns), handed on as the
 * Parcelable "object".
 */
public class CircleModel implements Parcelable {

	public String postId;
	public int isSupport;

	public CircleModel() {
	}

	protected CircleModel(Parcel in) {
		postId = in.readString();
		isSupport = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(postId);
		dest.writeInt(isSupport);
	}

	public static final Creator<CircleModel> CREATOR = new Creator<CircleModel>() {
		@Override
		public CircleModel createFromParcel(Parcel in) {
			return new CircleModel(in);
		}

		@Override
		public CircleModel[] newArray(int size) {
			return new CircleModel[size];
		}
	};
}
