/* Stand-in: the AMap location SDK's fix. */
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;

    public AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** the place's name (the SDK's address text, `g()` to the app) */
    private String address = "";

    public AMapLocation(double latitude, double longitude, String address) {
        this(latitude, longitude);
        this.address = address;
    }

    public String g() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
