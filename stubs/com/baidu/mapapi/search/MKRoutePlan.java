// Stand-in for the Baidu map SDK v2 (outside library, not to be had): one plan of a driving route
// result. The stand-in's plans hold one route.
package com.baidu.mapapi.search;

/**
 * A plan made of routes.
 */
public class MKRoutePlan {

    private final MKRoute mRoute;

    public MKRoutePlan(MKRoute route) {
        mRoute = route;
    }

    /** The route at index; the stand-in has one, so every index gives it. */
    public MKRoute getRoute(int index) {
        return mRoute;
    }
}
