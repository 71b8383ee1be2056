/*
 * Carries one hot lesson's display data and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.calsazo.education.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热门课程 (handed to the lesson detail screen as the "hot_lesson_model" extra)
 */
public class HotLessonDbModel implements Parcelable {
	public String lessonPhoto;
	public String lessonName;
	public String suitablePeople;
	/** ms */
	public long startTime;
	public long endTime;
	public String lessonDesc;
	public String teacherName;
	public String teacherDesc;
	public String reserveNum;
	public int limit;
	public String reserveTelNum;

	public HotLessonDbModel() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
	 * one without the other shifts every later read.
	 */
	HotLessonDbModel(Parcel in) {
		lessonPhoto = in.readString();
		lessonName = in.readString();
		suitablePeople = in.readString();
		startTime = in.readLong();
		endTime = in.readLong();
		lessonDesc = in.readString();
		teacherName = in.readString();
		teacherDesc = in.readString();
		reserveNum = in.readString();
		limit = in.readInt();
		reserveTelNum = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(lessonPhoto);
		out.writeString(lessonName);
		out.writeString(suitablePeople);
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeString(lessonDesc);
		out.writeString(teacherName);
		out.writeString(teacherDesc);
		out.writeString(reserveNum);
		out.writeInt(limit);
		out.writeString(reserveTelNum);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances when unparcelling.
	 */
	public static final Parcelable.Creator<HotLessonDbModel> CREATOR = new Parcelable.Creator<HotLessonDbModel>() {
		@Override
		public HotLessonDbModel createFromParcel(Parcel in) {
			return new HotLessonDbModel(in);
		}

		@Override
		public HotLessonDbModel[] newArray(int size) {
			return new HotLessonDbModel[size];
		}
	};
}
