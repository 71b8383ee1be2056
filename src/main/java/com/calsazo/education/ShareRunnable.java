/*
 * Stores banner and shareText on the activity, then shows the six PLATFORMS as a choice. The last
 * entry opens the contact picker with request 90, and the activity later builds the SMS from the
 * two stored fields. The other entries share the special's page through ShareHelper.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import com.calsazo.education.model.JsShareModel;
import com.calsazo.education.util.ShareHelper;

/**
 * 专题分享: a choice of platforms for the special; 短信 picks a contact (request 90) and the
 * activity then writes the SMS with banner + shareText.
 */
final class ShareRunnable implements Runnable {
	static final String[] PLATFORMS = { "微信好友", "朋友圈", "新浪微博", "QQ", "QQ空间", "短信" };
	static final String SPECIAL_URL = "http://webapi.example/api/special/getSpecialContent?specialId=";

	final JsBridgeActivity activity;
	final JsShareModel model;

	ShareRunnable(JsBridgeActivity activity, JsShareModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void run() {
		// Nothing is shown when there is no model or the activity is closing; showing a dialog on
		// a finishing activity can throw.
		if (model == null || activity.isFinishing()) return;
		final String url = SPECIAL_URL + model.id;
		// A null title becomes "". The trailing space makes banner + shareText read as the title,
		// a space, then the page address.
		activity.banner = (model.title == null ? "" : model.title) + " ";
		activity.shareText = url;
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(PLATFORMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 5, the last entry, is the SMS choice.
				if (which == PLATFORMS.length - 1) {
					activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 90);
				} else {
					// The list index is passed as the platform. The first five entries must
					// therefore stay in the order of ShareHelper's platform numbers.
					ShareHelper.getInstance(activity).share(which, model.title, model.description, url, model.banner, 2);
				}
			}
		}).show();
	}
}
