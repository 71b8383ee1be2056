/*
 * Guide screen that plays a frame animation of a figure and waits for a tap on the enter text. The
 * tap opens HomeActivity with a fade and closes the guide. The screen height, measured once at
 * creation, decides whether the top margin of the feature layout is reduced.
 */
package com.calsazo.education;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GuideActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout featureLayout;
    private RelativeLayout guideLayout;
    private ImageView personImage;
    private AnimationDrawable personAnimation;
    private int screenWidth;
    private int screenHeight;
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports sizes in pixels, so the 800 check below compares pixels, not dp.
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        setContentView(R.layout.guide);
        guideLayout = (RelativeLayout) findViewById(R.id.layout_guide_all);
        featureLayout = (RelativeLayout) findViewById(R.id.img_new_feature1);
        TextView guideEnter = (TextView) findViewById(R.id.guide_enter);
        personImage = (ImageView) findViewById(R.id.guide_person);

        // 小屏幕下缩小顶部边距
        if (screenHeight <= 800) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) featureLayout.getLayoutParams();
            param.setMargins(0, 32, 0, 0);
            featureLayout.setLayoutParams(param);

        }
        // The cast assumes the image's drawable in the layout is an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        personAnimation = (AnimationDrawable) personImage.getDrawable();
        personAnimation.start();
        guideEnter.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Only the enter text is registered with this listener, so any click means leaving the
        // guide. finish keeps the guide out of the back stack.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Called right after startActivity so the fade applies to this transition.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

}
