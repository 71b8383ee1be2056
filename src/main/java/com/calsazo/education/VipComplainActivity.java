/*
 * Shows the activity_vip_complain layout inside the base activity and adds no behavior of its own.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.education.R;
import com.calsazo.base.BaseFragmentActivity;

public class VipComplainActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_complain);
    }

}
