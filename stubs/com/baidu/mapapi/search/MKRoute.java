// Stand-in for the Baidu map SDK v2 (outside library, not to be had): one route of a route plan.
// The stand-in's routes are the straight line between the two ends.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A route from a start point to an end point.
 */
public class MKRoute {

    private final GeoPoint mStart;
    private final GeoPoint mEnd;

    public MKRoute(GeoPoint start, GeoPoint end) {
        mStart = start;
        mEnd = end;
    }
}
