/*
 * Shows a full-screen toast from the info_complete_dialog layout announcing a reward of 5 points.
 * It inflates views and shows a toast, so it must run on the UI thread.
 */
package com.calsazo.education.util;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calsazo.education.R;

final class ScoreToastRunnable implements Runnable {
    final Activity activity;

    ScoreToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        View toastRoot = activity.getLayoutInflater().inflate(R.layout.info_complete_dialog, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.score);
        // Html.fromHtml applies the font tag, so only the 5 is drawn in the given colour.
        textView.setText(Html.fromHtml("奖励<font color='#f86161'>5</font>积分!"));
        Toast toast = new Toast(activity);
        // FILL gravity with zero offsets stretches the toast view over the whole screen.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }
}
