/* Stand-in: the AMap location client. There is no location service here: a started client reports
 * no fix unless a test has set one in fix (it is delivered on the main thread). */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static AMapLocation fix;

    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (started && fix != null && listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }
}
