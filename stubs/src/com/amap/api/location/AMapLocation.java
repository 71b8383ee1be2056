/* Stand-in: the AMap location SDK's fix. */
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;

    public AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
