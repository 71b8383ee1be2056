package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.evmera.education.CropImageFragment;

/**
 * 裁剪图片: crops the picture its extras name (the crop fragment's "image-path", "init_orientation",
 * "type"); the crop is posted as a BitmapEvent.
 */
public class CropActivity extends BaseFragmentActivity {

    final String logTag = "CropActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        CropImageFragment fragment = CropImageFragment.newInstance(getIntent().getExtras());
        fragment.setCropListener(new CropResultCallback(this));
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitAllowingStateLoss();
    }
}
