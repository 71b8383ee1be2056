/*
 * Handles a click in ResultActivity's popup menu. It closes and clears the popup, then acts on the
 * clicked row. What a row means depends on showNavRight, the flag that also picks the menu passed
 * to showMenuPopup.
 */
package com.calsazo.education;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.util.ToastUtil;

final class ResultMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ResultActivity activity;

    ResultMenuItemClickListener(ResultActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        try {
            if (this.activity.popupWindow != null) {
                this.activity.popupWindow.dismiss();
                this.activity.popupWindow = null;
            }

            // Row 0 shares when showNavRight is set and otherwise deletes. Row 1 always deletes.
            // Other positions only close the popup.
            switch (position) {
                case 0: {
                    if (this.activity.showNavRight) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. If
                        // either is connected or connecting, sharing goes ahead; otherwise a
                        // no-network toast is shown.
                        NetworkInfo networkInfo1 = connectivityManager.getNetworkInfo(1);
                        NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
                        boolean isConnected1 = networkInfo1 != null && networkInfo1.isConnectedOrConnecting();
                        boolean isConnected2 = networkInfo2 != null && networkInfo2.isConnectedOrConnecting();
                        if (isConnected1 | isConnected2) {
                            activity.shareQuestion();
                        } else {
                            ToastUtil.show((Context) this.activity, "没有网络了，检查一下吧！");
                        }
                    } else {
                        ResultActivity.showDeleteDialog(this.activity);
                    }
                    break;
                }

                case 1: {
                    ResultActivity.showDeleteDialog(this.activity);
                    break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

}
