// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the layer that marks the
// device's own location.
package com.baidu.mapapi.map;

/**
 * The "you are here" layer of a MapView.
 */
public class MyLocationOverlay extends Overlay {

    public MyLocationOverlay(MapView mapView) {
    }
}
