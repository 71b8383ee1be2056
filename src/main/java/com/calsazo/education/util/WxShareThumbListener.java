/*
 * Sends a WeChat message after its thumbnail image has loaded. onLoadingComplete sets the bitmap,
 * title and description on the given message and wraps it in a request with a "text" transaction
 * and the chosen scene. It then passes the request to owner.wxApi and notifies the optional
 * shareCallback. Failed or cancelled loads send nothing and notify no one.
 */
package com.calsazo.education.util;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.h;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class WxShareThumbListener implements ImageLoadingListener {
    final ShareHelper owner;
    final WXMediaMessage message;
    final String title;
    final String description;
    final int scene;

    WxShareThumbListener(ShareHelper owner, WXMediaMessage message, String title, String description, int scene) {
        this.owner = owner;
        this.message = message;
        this.title = title;
        this.description = description;
        this.scene = scene;
    }

    public void onLoadingStarted(String imageUri, View view) {}
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
    public void onLoadingCancelled(String imageUri, View view) {}

    /**
     * Takes the same steps as WxShareImageListener, and only a completed load triggers them.
     */
    public void onLoadingComplete(String url, View view, Bitmap bmp) {
        message.setThumbImage(bmp);
        message.title = title;
        message.description = description;
        h req = new h();
        req.a = ShareHelper.buildTransaction("text");
        req.c = message;
        req.d = scene;
        owner.wxApi.a(req);
        if (owner.shareCallback != null) owner.shareCallback.onShareSent();
    }
}
