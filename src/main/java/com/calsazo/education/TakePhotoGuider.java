/*
 * Shows the guide layout and finishes when its root layout is tapped.
 */
package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 拍题指南: how to photograph a question; a tap anywhere closes it.
 */
public class TakePhotoGuider extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_guider);
        findViewById(R.id.guider_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
        // Called after finish: the screen below has no enter animation while this one fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
