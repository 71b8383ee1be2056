/*
 * Shares a web page to WeChat (a friend chat or Moments), Weibo, or QQ (a chat or Qzone) through
 * each platform's SDK. One shared instance is kept, and getInstance refreshes its context and,
 * when given an Activity, the static activity that the Weibo and QQ calls use. For WeChat, a
 * WXMediaMessage is built and handed to a listener once Universal Image Loader finishes loading an
 * image. Weibo posts at once when weiboAuth is present and its a() returns true, and otherwise
 * starts authorization first. QQ receives a Bundle with the title, summary, url and image.
 */
package com.calsazo.education.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.education.R;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 分享到微信好友、朋友圈、新浪微博、QQ、QQ空间. shareType tells what is shared: 1 a special of the
 * list, 2 the open special page (their listeners post the matching events), 0 anything else.
 * A share that goes through another app's screen sets ActivityFlags.shareResultPending, so the
 * activity hands its result to handleActivityResult.
 */
public class ShareHelper {

	public static final int WEIXIN = 0;
	public static final int MOMENTS = 1;
	public static final int WEIBO = 2;
	public static final int QQ = 3;
	public static final int QZONE = 4;

	static final String WX_APP_ID = "wx_app_id";
	static final String QQ_APP_ID = "qq_app_id";
	static final String WEIBO_APP_KEY = "weibo_app_key";
	static final String WEIBO_REDIRECT_URL = "http://www.study-app.example/weibo/callback";

	/** 微信请求已发出 */
	public interface ShareCallback {
		void onShareSent();
	}

	/**
	 * Created lazily and never cleared, so every caller shares the context, shareType and SDK
	 * objects.
	 */
	private static ShareHelper instance;

	public Context context;
	/**
	 * Static, and replaced only when getInstance gets an Activity, so a later call with a
	 * non-Activity context leaves the previous activity in place.
	 */
	public static Activity activity;
	public static a_2 weiboAuth;
	public IWXAPI wxApi;
	public ShareCallback shareCallback;
	public int shareType;
	private Tencent tencent;
	private Weibo weibo;

	public static ShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShareHelper();
		}
		instance.context = context;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		return instance;
	}

	/**
	 * Appends the current milliseconds to type; for example "webpage" becomes "webpage" followed
	 * by those digits, and null gives the digits alone.
	 */
	public static String buildTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/** shares a page (title, description, its url and an image url, which may be empty) to the platform */
	public void share(int platform, String title, String description, String url, String imageUrl, int shareType) {
		// Stored on the shared instance, so a later share overwrites it.
		this.shareType = shareType;
		switch (platform) {
			case WEIXIN:
			case MOMENTS:
				wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
				WXMediaMessage message = new WXMediaMessage();
				message.webpageUrl = url;
				// WeChat scene: 1 sends to Moments, 0 to a single chat.
				int scene = platform == MOMENTS ? 1 : 0;
				// Without an image url, the launcher icon is loaded from drawables instead, so
				// both branches go through an image load before the message is handed on.
				if (imageUrl != null && imageUrl.length() > 0) {
					ImageLoader.getInstance().loadImage(imageUrl, (ImageSize) null, null, new WxShareImageListener(this, message, title, description, scene));
				} else {
					ImageLoader.getInstance().loadImage("drawable://" + R.drawable.ic_launcher, (ImageSize) null, null, new WxShareThumbListener(this, message, title, description, scene));
				}
				break;
			case WEIBO:
				weibo = Weibo.getInstance(WEIBO_APP_KEY, WEIBO_REDIRECT_URL);
				// With a stored auth whose a() returns true, the text (the title, a space, then
				// the url) is posted right away; otherwise authorization starts and
				// WeiboAuthCallback takes over.
				if (weiboAuth != null && weiboAuth.a()) {
					weibo.update(weiboAuth, title + " " + url, new WeiboShareListener(this));
				} else {
					// Set before the SDK call that can switch screens, so the flag is already in
					// place when the result comes back.
					ActivityFlags.shareResultPending = true;
					weibo.authorize(activity, new WeiboAuthCallback(this));
				}
				break;
			case QQ:
			case QZONE:
				// A new Tencent object is created for each share, and handleActivityResult
				// forwards to whichever one was made last.
				tencent = Tencent.createInstance(QQ_APP_ID, context);
				Bundle params = new Bundle();
				params.putString("title", title);
				params.putString("summary", description);
				params.putString("targetUrl", url);
				// imageUrl goes through unchanged, even when it is null or empty.
				params.putString("imageUrl", imageUrl);
				ActivityFlags.shareResultPending = true;
				if (platform == QQ) {
					tencent.shareToQQ(activity, params, new QqShareListener(this));
				} else {
					tencent.shareToQzone(activity, params, new QqShareListener(this));
				}
				break;
			default:
				break;
		}
	}

	/** an activity's result after a QQ or Weibo share: handed to that SDK */
	public void handleActivityResult(int requestCode, int resultCode, Intent data, String shareText) {
		// Only the QQ object receives the result, with requestCode, resultCode and data passed
		// unchanged; before any QQ share, nothing happens.
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}
}
