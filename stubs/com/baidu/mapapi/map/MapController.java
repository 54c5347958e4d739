// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the map view's controller.
// It keeps the zoom level and centre it is given.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Moves and zooms a MapView.
 */
public class MapController {

    private float mZoom;
    private GeoPoint mCenter;
    private boolean mClickEnabled;

    public void setZoom(float zoom) {
        mZoom = zoom;
    }

    public void animateTo(GeoPoint point) {
        mCenter = point;
    }

    public void enableClick(boolean enabled) {
        mClickEnabled = enabled;
    }
}
