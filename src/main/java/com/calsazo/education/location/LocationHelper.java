/*
 * Wraps an AMap location client. The constructor registers this object as the listener and starts
 * locating at once. Each non-null fix is forwarded to the callback until stop() halts the client.
 */
package com.calsazo.education.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位助手: starts locating when built and hands every fix to its callback until stopped.
 */
public final class LocationHelper implements AMapLocationListener {

	private final AMapLocationClient client;
	private final LocationCallback callback;

	public LocationHelper(Context context, LocationCallback callback) {
		this.callback = callback;
		// Passing the application context keeps an Activity given as context from being held by
		// the client.
		client = new AMapLocationClient(context.getApplicationContext());
		client.setLocationListener(this);
		client.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && callback != null) {
			callback.onLocationChanged(location);
		}
	}

	public void stop() {
		client.stopLocation();
	}
}
