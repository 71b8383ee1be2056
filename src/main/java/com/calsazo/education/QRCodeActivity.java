/*
 * Hosts the QR camera fragment in a single content frame and supplies the screen's title.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.evmera.education.FragmentHost;
import com.evmera.education.QRCameraFragment;

/**
 * 扫一扫: the QR camera preview full screen.
 */
public class QRCodeActivity extends BaseFragmentActivity implements FragmentHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, though the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, QRCameraFragment.newInstance(null)).commitAllowingStateLoss();
    }

    @Override
    public String title() {
        return "扫一扫";
    }
}
