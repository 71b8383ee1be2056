/*
 * Receives each non-null location fix that LocationHelper passes on.
 */
package com.calsazo.education.location;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果回调
 */
public interface LocationCallback {
	void onLocationChanged(AMapLocation location);
}
