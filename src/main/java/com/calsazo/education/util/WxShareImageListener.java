/*
 * Finishes a WeChat share once the image loader delivers the thumbnail. The bitmap, title and
 * description are put into the message. A request is then built from a transaction made by
 * buildTransaction("text"), the message and the scene, and passed to owner.wxApi. Nothing is sent
 * if loading fails or is cancelled.
 */
package com.calsazo.education.util;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.h;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class WxShareImageListener implements ImageLoadingListener {
    final ShareHelper owner;
    final WXMediaMessage message;
    final String title;
    final String description;
    final int scene;

    WxShareImageListener(ShareHelper owner, WXMediaMessage message, String title, String description, int scene) {
        this.owner = owner;
        this.message = message;
        this.title = title;
        this.description = description;
        this.scene = scene;
    }

    @Override public void onLoadingStarted(String imageUri, View view) {}
    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
    @Override public void onLoadingCancelled(String imageUri, View view) {}

    @Override public void onLoadingComplete(String url, View view, Bitmap bmp) {
        // The caller's message object is changed in place, so reusing it for another share carries
        // these values over.
        message.setThumbImage(bmp);
        message.title = title;
        message.description = description;
        h req = new h();
        req.a = ShareHelper.buildTransaction("text");
        req.c = message;
        req.d = scene;
        owner.wxApi.a(req);
        // shareCallback is optional and is told only after the request has been handed over.
        if (owner.shareCallback != null) owner.shareCallback.onShareSent();
    }
}
