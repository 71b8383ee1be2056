/*
 * Opens the full-screen image screen for one answer image: a tap starts ShowImageActivity from the
 * adapter's activity, passing the image URL as "bitmap_url" and "zhaopian" set to "0".
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.ShowImageActivity;
import com.calsazo.education.util.AppUtil;

final class AnswerImageClickListener implements View.OnClickListener {
    final String imageUrl;
    final AnswerDetailAdapter adapter;
    AnswerImageClickListener(AnswerDetailAdapter Detail_adapter, String imageUrl) {
        this.adapter = Detail_adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onClick(View v) {
        // Taps for which AppUtil.isFastDoubleClick() returns true start nothing.
        if (!AppUtil.isFastDoubleClick()) {
            // The cast assumes the adapter was built with an AnswerDetailActivity; any other
            // activity type throws ClassCastException on the tap.
            AnswerDetailActivity activity = (AnswerDetailActivity) adapter.activity;
            Intent intent = new Intent(activity, ShowImageActivity.class);
            intent.putExtra("bitmap_url", imageUrl);
            intent.putExtra("zhaopian", "0");
            activity.startActivity(intent);
        }
    }
}
