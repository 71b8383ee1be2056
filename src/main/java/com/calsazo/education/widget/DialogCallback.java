package com.calsazo.education.widget;

import android.content.Context;

/**
 * 网页请求的确认框: shows text and reports the confirmation back to the page.
 */
public interface DialogCallback {
	void showDialogWithCallback(Context context, String text, String tag);
}
