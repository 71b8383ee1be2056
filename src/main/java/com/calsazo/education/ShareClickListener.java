/*
 * Handles all five platform layouts of InviteFriendsActivity. The tapped view is matched to pick
 * ShareHelper's platform constant, and the fixed title, text and page are then shared.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.util.ShareHelper;

/**
 * 邀请页的分享按钮: shares the app's download page to the tapped platform.
 */
final class ShareClickListener implements View.OnClickListener {
	static final String TITLE = "题库通";
	static final String TEXT = "下载题库通，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！";
	static final String URL = "http://www.tikutong.example/html/download.html";

	final InviteFriendsActivity activity;

	ShareClickListener(InviteFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int platform;
		// Views are compared by reference, so this listener must be set on these exact view
		// objects. A tap on any other view returns without sharing.
		if (v == activity.weixinLayout) {
			platform = ShareHelper.WEIXIN;
		} else if (v == activity.friendLayout) {
			platform = ShareHelper.MOMENTS;
		} else if (v == activity.weiboLayout) {
			platform = ShareHelper.WEIBO;
		} else if (v == activity.qqLayout) {
			platform = ShareHelper.QQ;
		} else if (v == activity.qzoneLayout) {
			platform = ShareHelper.QZONE;
		} else {
			return;
		}
		ShareHelper.getInstance(activity).share(platform, TITLE, TEXT, URL, "", 0);
	}
}
