/* Stand-in: the Eguan analytics SDK's service manager. Nothing is started or sent. */
package com.eguan.drivermonitor.manager;

import android.content.Context;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void startProgress(Context context, String appKey, String channel) {
    }
}
