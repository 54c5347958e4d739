// Stand-in for the Baidu map SDK v2 (outside library, not to be had): a map point.
package com.baidu.platform.comapi.basestruct;

/**
 * A point in microdegrees (degrees * 1E6).
 */
public class GeoPoint {

    private final int mLatitudeE6;
    private final int mLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = latitudeE6;
        mLongitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    public int getLongitudeE6() {
        return mLongitudeE6;
    }
}
