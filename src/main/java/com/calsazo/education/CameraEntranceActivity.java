/*
 * Opens HomeActivity with a "type" extra of "openCamera" and a fade transition, then finishes
 * itself at once so it does not stay on the back stack.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraEntranceActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_entrance);
        Intent intent = new Intent(CameraEntranceActivity.this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "openCamera");
        intent.putExtras(bundle);
        startActivity(intent);
        CameraEntranceActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
        CameraEntranceActivity.this.finish();
    }

}
