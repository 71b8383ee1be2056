package com.calsazo.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.util.ShareHelper;

/**
 * The share sheet: a heading over the places a page can be shared to (微信好友, 朋友圈, 新浪微博, QQ,
 * QQ空间). A pick hands the text, link and image to ShareHelper and closes the sheet. The invite code
 * and the type are taken as the callers give them but not shared.
 */
public class ProgressHolder extends Dialog {

	private static final String[] PLACES = { "微信好友", "朋友圈", "新浪微博", "QQ", "QQ空间" };
	private static final int[] PLATFORMS = { ShareHelper.WEIXIN, ShareHelper.MOMENTS, ShareHelper.WEIBO,
			ShareHelper.QQ, ShareHelper.QZONE };

	private final String content;
	private final String imageUrl;
	private final String url;
	private TextView heading;
	private String shareTitle;

	public ProgressHolder(Context context, String inviteCode, int type, String content, String imageUrl, String url) {
		super(context);
		this.content = content;
		this.imageUrl = imageUrl;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout sheet = new LinearLayout(getContext());
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(0xffffffff);
		int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
		heading = new TextView(getContext());
		heading.setPadding(padding, padding, padding, padding);
		heading.setText(shareTitle);
		sheet.addView(heading);
		for (int i = 0; i < PLACES.length; i++) {
			TextView place = new TextView(getContext());
			place.setText(PLACES[i]);
			place.setGravity(Gravity.CENTER);
			place.setPadding(padding, padding, padding, padding);
			final int platform = PLATFORMS[i];
			place.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					ShareHelper.getInstance(getContext()).share(platform, getContext().getString(R.string.app_name),
							content, url, imageUrl, 0);
				}
			});
			sheet.addView(place);
		}
		setContentView(sheet);
	}

	/** The sheet's heading, e.g. 将题目分享到. */
	public void setShareTitle(String title) {
		shareTitle = title;
		if (heading != null) {
			heading.setText(title);
		}
	}
}
