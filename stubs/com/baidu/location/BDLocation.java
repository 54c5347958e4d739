// Stand-in for the Baidu location SDK (outside library, not to be had): one location fix.
package com.baidu.location;

/**
 * A location fix in degrees; the city is null when the fix carries none.
 */
public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;

    public BDLocation(double latitude, double longitude, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getCity() {
        return mCity;
    }
}
