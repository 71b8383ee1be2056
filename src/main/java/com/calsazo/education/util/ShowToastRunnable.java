/*
 * Shows a full-screen toast built from toast_layout with only its text-only block visible. The
 * message is written into both text views and the image-and-text block is hidden, so the caller's
 * string appears once. It inflates views, so it must run on the UI thread.
 */
package com.calsazo.education.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsazo.education.R;

final class ShowToastRunnable implements Runnable {
    final Activity activity;
    final String message;

    ShowToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override public void run() {
        final View toastRoot = activity.getLayoutInflater().inflate(R.layout.toast_layout, null);
        Toast toast = new Toast(activity);
        RelativeLayout re = (RelativeLayout) toastRoot.findViewById(R.id.text_img);
        RelativeLayout text_ = (RelativeLayout) toastRoot.findViewById(R.id.text_noly);
        TextView msf = (TextView) toastRoot.findViewById(R.id.succuss_fail_tv);
        TextView msf1 = (TextView) toastRoot.findViewById(R.id.text_only_tv);
        // Both views get the text, but only the text_noly block stays visible.
        msf.setText(message);
        msf1.setText(message);
        re.setVisibility(View.GONE);
        text_.setVisibility(View.VISIBLE);
        // FILL gravity with zero offsets spreads the toast over the screen.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }
}
