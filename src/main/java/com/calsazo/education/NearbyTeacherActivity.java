/*
 * Shows famous teachers near the user in a NearbyTeacherFragment, above a row holding the last
 * known location text and a refresh button. A tap on refresh builds a LocationHelper with this
 * activity as its callback and shows a progress dialog. onLocationChanged closes the dialog,
 * stores a non-null fix in EDUApplication, updates the text, reloads the fragment and stops the
 * helper. The right buttons open SearchTeacherActivity and QRCodeActivity, each guarded against
 * double taps.
 */
package com.calsazo.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.location.LocationCallback;
import com.calsazo.education.location.LocationHelper;
import com.calsazo.education.fragment.NearbyTeacherFragment;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.Logger;

public class NearbyTeacherActivity extends BaseFragmentActivity implements View.OnClickListener, LocationCallback {

    private Context context;
    /**
     * Non-null only while a location request started by the refresh button is pending.
     * onLocationChanged clears it.
     */
    private LocationHelper locator;
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView refreshButton;
    private NearbyTeacherFragment teacherFragment;

    /**
     * Created once in onCreate, shown for each refresh and dismissed in onLocationChanged.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_teacher_nearby);

        // The dialog is built once here and shown again on each refresh.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在定位，请稍候...");

        // Hides a text view that the base class owns.
        rightTv.setVisibility(View.GONE);
        locationLayout = (LinearLayout) findViewById(R.id.layout_nearby_teacher);
        locationText = (TextView) findViewById(R.id.tv_nearby_teacher_location);
        refreshButton = (ImageView) findViewById(R.id.iv_nearby_teacher_refresh_location);
        // The text view starts from the location EDUApplication already holds; when none is stored
        // it keeps the text from its layout.
        AMapLocation location = EDUApplication.getInstance().getLocation();
        if (null != location) {
            locationText.setText(location.g());
        }
        refreshButton.setOnClickListener(this);
        teacherFragment = new NearbyTeacherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_nearby_teacher, teacherFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        if (refreshButton == v) {
            // starts a new location request; the result arrives in onLocationChanged
            locator = new LocationHelper(this, this);
            // The isFinishing check keeps the dialog from being shown on an activity that is
            // already closing.
            if (null != progressDialog && !isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public String title() {
        return "名师";
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.search_click;
    }

    @Override
    public int rightInnerBtnRes() {
        return R.drawable.selector_qr_btn;
    }

    @Override
    public void onRightClicked() {
        if (!AppUtil.isFastDoubleClick()) {
            startActivity(new Intent(this, SearchTeacherActivity.class));
        }
    }

    @Override
    public void onRightInnerClicked() {
        if (!AppUtil.isFastDoubleClick()) {
            startActivity(new Intent(this, QRCodeActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // A pending request is stopped so its callback cannot reach a destroyed activity, and the
        // dialog is dismissed so it is not left attached to a destroyed window.
        if (null != locator) {
            locator.stop();
            locator = null;
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        // The dialog is closed first, so it also goes away when the fix is null.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        // A null location keeps the previous stored location, text and teacher list.
        if (null != location) {
            EDUApplication.getInstance().setLocation(location);
            locationText.setText(location.g());
            Logger.e("EDUApplication", "获取位置成功 纬度 : " + location.getLatitude() + " 经度 : " + location.getLongitude());
            if (null != teacherFragment) {
                teacherFragment.refresh();
            }
        }
        // The helper is stopped after its first callback, so one refresh tap yields at most one
        // fix.
        if (null != locator) {
            locator.stop();
            locator = null;
        }
    }

}
