// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the map view's controller.
// The stand-in map draws nothing, so it takes the zoom level and centre and keeps neither.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Moves and zooms a MapView.
 */
public class MapController {

    public void setZoom(float zoom) {
    }

    public void animateTo(GeoPoint point) {
    }

    public void enableClick(boolean enabled) {
    }
}
