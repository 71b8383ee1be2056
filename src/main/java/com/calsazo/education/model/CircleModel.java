/*
 * Carries a circle post between Android components and names the columns, integer codes and sort
 * orders of its content-provider table. Only postId and isSupport travel through a Parcel:
 * writeToParcel writes them and the Parcel constructor reads them back in the same order, and
 * CREATOR rebuilds single posts and arrays on the receiving side. Columns holds constants only,
 * with no state: column names, the integer codes grouped beside them, the table URI and two sort
 * orders.
 */
package com.calsazo.education.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圈子帖子: one post of the circle table (columns in CircleModel.Columns), handed on as the
 * Parcelable "object".
 */
public class CircleModel implements Parcelable {

	public String postId;
	public int isSupport;

	public CircleModel() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, a string and then an int;
	 * changing one side without the other would misread every later field.
	 */
	protected CircleModel(Parcel in) {
		postId = in.readString();
		isSupport = in.readInt();
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(postId);
		dest.writeInt(isSupport);
	}

	/**
	 * The Parcelable machinery calls this to turn a received parcel back into a post, or to size
	 * an array of posts.
	 */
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

	public static final class Columns {

		// 状态
		public static final int STATUS_HOT_TOPIC = 1; // 热点话题
		public static final int STATUS_NEW_TOPIC = 2;
		public static final int STATUS_MYPOST = 3; // 我的帖子
		public static final int STATUS_REPLY = 4; // 回复
		public static final int STATUS_SUPPORT = 5; // 我的点赞
		public static final int STATUS_MYREPLY = 6; // 我的回复
		public static final int STATUS_LITLE_STAR = 7;

		// 是否是临时用户
		public static final int TEMP_NONE = 0; // 不是临时用户
		public static final int TEMP_USER = 1; // 是临时用户

		public static final int TOP_TYPE_ZHI_DING = 1; // 置顶
		public static final int TOP_TYPE_JING_HUA = 2; // 精华
		public static final int TOP_TYPE_HUO_DONG = 3; // 活动
		public static final int TOP_TYPE_TOPIC = 4; // 话题

		public static final Uri URI = Uri
				.parse("content://com.calsazo.education/circle");
		/**
		 * SORT_ORDER lists the newest posts first, while DETAIL_SORT_ORDER sorts on the same
		 * column ascending, so a thread reads from oldest to newest.
		 */
		public static final String SORT_ORDER = "postCreateTime DESC";
		public static final String DETAIL_SORT_ORDER = "postCreateTime ASC";

		public static final String USER_ID = "userId";
		public static final String USER_NAME = "userName";
		public static final String USER_AVATAR = "userAvatar";
		public static final String USER_GRADE = "userGrade";
		public static final String USER_GENDER = "userGender";
		public static final String USER_SCHOOL = "userSchool";

		public static final String POST_ID = "postId";
		public static final String POST_CONTENT = "postContent";
		public static final String POST_PIC = "postPic";
		public static final String POST_TITLE = "postTitle";
		public static final String POST_COMMENT_COUNT = "postCommentCount"; // 回帖数量
		public static final String POST_PRAISE_COUNT = "postPraiseCount"; // 点赞数
		public static final String POST_CREATETIME = "postCreateTime";
		public static final String POST_UP_COUNT = "postUpCount";
		public static final String POST_LASTMODIFY = "lastmodify"; // 最后修改时间
		public static final String TITLE = "title"; // 标题
		public static final String TOP_TYPE = "topType"; // 帖子类型

		public static final String REPLY_ID = "replyId";

		public static final String MY_REPLY_CONTENT = "myReplyContent";

		public static final String STATUS = "status";

		public static final String IS_TEMP = "isTemp";
		public static final String IS_SUPPORT = "isSupport";
		public static final String IS_BEST_REPLY = "isBestReply";

		public static final String IS_FRIEND = "is_friend";

		public static final String TOTAL = "total";
		/**
		 * _ID keeps the underscore-prefixed row-id name that Android content-provider tables and
		 * cursor adapters use.
		 */
		public static final String _ID = "_id";

		// 圈子的Tag
		public static final String CIRCLE_TAG_ID = "circle_tag_id";

		/**
		 * 精选
		 */
		public static final String IS_BEST = "isBest";

		public static final String IS_BEST_URL = "isBestUrl";
		public static final String BEST_REPLY = "bestReply";

		public static final String IMAGE_URLS = "imageUrls";
	}
}
