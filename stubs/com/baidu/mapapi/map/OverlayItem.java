// Stand-in for the Baidu map SDK v2 (outside library, not to be had): one marker of an
// ItemizedOverlay. The stand-in map draws no markers, so it keeps nothing of it.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A marker at a point, with a title and a snippet.
 */
public class OverlayItem {

    public OverlayItem(GeoPoint point, String title, String snippet) {
    }
}
