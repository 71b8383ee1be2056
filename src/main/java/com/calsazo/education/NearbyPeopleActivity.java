/*
 * Shows nearby people in two tabs, "老师" and "同学", through a TabPageView that asks getPageFragment
 * for each side's fragment. The right button shows a reusable TipDialog whose "刷新位置" action calls
 * refreshLocation. refreshLocation starts a LocationHelper whose callback stores the new fix in
 * EDUApplication, reloads the teacher tab and stops the helper. The inner right button opens
 * QRCodeActivity, and onDestroy stops any location request still pending.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.location.LocationCallback;
import com.calsazo.education.location.LocationHelper;
import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.fragment.NearbyTeacherFragment;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.TabPageView;
import com.calsazo.education.widget.TabPageViewListener;
import com.calsazo.education.widget.TipDialog;

public class NearbyPeopleActivity extends BaseFragmentActivity implements TabPageViewListener {

    private Context context;
    private ViewGroup container;
    private TabPageView tabView;
    private NearbyTeacherFragment teacherFragment;
    private FindFriendFragment friendFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_people_nearby);

        // Hides a text view that the base class owns.
        rightTv.setVisibility(View.GONE);

        container = (RelativeLayout)findViewById(R.id.rl_people_nearby);
        tabView = new TabPageView(this, "老师", "同学",this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserting at index 0 puts the tab view first in drawing order, so the container's other
        // children draw on top of it.
        container.addView(tabView.getContentView(), 0,params);
    }


    public static void start(Context context) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, NearbyPeopleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String title() {
        return "附近的人";
    }


    @Override
    public void onRightClicked() {
        if (!AppUtil.isFastDoubleClick()) {
            // The dialog is created on the first tap and reused afterwards; later taps call reset
            // on it instead of building a new one.
            if (locationDialog == null) {
                locationDialog = new TipDialog(this, "正在定位", "我知道了", "刷新位置", new TipDialog.OnTipDialogListener() {

                    @Override
                    public void onDlgClicked() {
                        // 刷新位置: a new fix is stored in the application and the teachers reload.
                        locationDialog.dismiss();
                        refreshLocation();
                    }
                });
                locationDialog.setCanceledOnTouchOutside(true);
            } else {
                locationDialog.reset();
            }
            // Checking isShowing keeps a tap on the button from showing a dialog that is already
            // open.
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        }
    }

    @Override
    public void onRightInnerClicked() {
        if (!AppUtil.isFastDoubleClick()) {
            startActivity(new Intent(this, QRCodeActivity.class));
        }
    }

    TipDialog locationDialog;

    @Override
    public final Fragment getPageFragment(boolean isRight) {
        FrameFragment fragment = null;
        // the left tab is the first title (老师), the right one the second (同学)
        if (!isRight) {
            fragment = null != teacherFragment ? teacherFragment : (teacherFragment = new NearbyTeacherFragment());
        } else {
            if (null == friendFragment) {
                friendFragment = new FindFriendFragment();
                friendFragment.setMode(2);
            }
            fragment = friendFragment;
        }
        return fragment;
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.location_findfriend_selector;
    }

    @Override
    public int rightInnerBtnRes() {
        return R.drawable.selector_qr_btn;
    }

    /** asks for a new location fix; the teachers reload with it */
    final void refreshLocation() {
        // Any pending request is stopped first, so at most one helper is live and only its
        // callback reaches this activity.
        if (locator != null) {
            locator.stop();
            locator = null;
        }
        // Building the helper is all this method does to request a fix; no separate start call is
        // made.
        locator = new LocationHelper(this, new LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null location leaves the stored location and the teacher list unchanged.
                if (location != null) {
                    EDUApplication.getInstance().setLocation(location);
                    if (teacherFragment != null) {
                        teacherFragment.refresh();
                    }
                }
                // The helper is stopped after the first callback whether or not it carried a
                // location, so each refresh yields at most one fix.
                if (locator != null) {
                    locator.stop();
                    locator = null;
                }
            }
        });
    }

    /** non-null while a location request is pending */
    LocationHelper locator;

    @Override
    public void onDestroy() {
        // Stopping here keeps a late callback from touching the fragments of a destroyed activity.
        if (locator != null) {
            locator.stop();
            locator = null;
        }
        super.onDestroy();
    }

}
