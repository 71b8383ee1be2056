/*
 * Holds the views of one CircleListAdapter row so that they are looked up once and reused when the
 * row is recycled. The fields cover the header, body, thumbnail, footer and action areas, and
 * CircleListAdapter decides which ones a row fills. PhotoTouchListener writes praiseText, and
 * SaveConfirmListener reads editImage through that listener's holder, so both must be set before a
 * touch on the photo.
 */
package com.calsazo.education.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class PhotoViewHolder {
	public ImageView avatarImage;
	public ImageView badgeImage;
	public LinearLayout bottomLayout;
	public ImageView closeImage;
	ImageView coverImage;
	public TextView countText;
	public TextView dateText;
	public TextView descriptionText;
	public ImageView editImage;
	public LinearLayout footerLayout;
	FrameLayout contentFrame;
	public LinearLayout headerLayout;
	public LinearLayout infoLayout;
	public TextView lengthText;
	public ImageView leftImage;
	public TextView authorText;
	public TextView nameText;
	public ImageView moreImage;
	public TextView praiseText;
	public ImageView photoImage;
	public RelativeLayout photoContainer;
	public TextView subtitleText;
	public ArrayList<ImageView> thumbnailViews;
	/** the four thumbnails, in thumbnailViews order */
	public ImageView firstPicImage, secondPicImage, thirdPicImage, fourthPicImage;
	public LinearLayout actionLayout;
	public TextView replyText;
	public LinearLayout wrapperLayout;
	public TextView timeText;
	public LinearLayout rowLayout;
	public ImageView rightImage;
	public ImageView shareImage;
	public ImageView starImage;
	public TextView scoreText;
	public TextView titleText;
	public LinearLayout tagLayout;
	public ImageView previewImage;
	public TextView sizeText;

	final CircleListAdapter host;

	public PhotoViewHolder(CircleListAdapter adapter) {
		this.host = adapter;
	}
}
