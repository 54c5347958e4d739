// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the layer that holds a
// searched route. The stand-in map draws nothing, so it keeps no route.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/**
 * A route shown on a MapView.
 */
public class RouteOverlay extends Overlay {

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
    }
}
