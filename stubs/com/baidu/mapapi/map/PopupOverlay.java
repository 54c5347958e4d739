// Stand-in for the Baidu map SDK v2 (outside library, not to be had): a bubble over a map point.
// The stand-in map draws nothing, so showing and hiding do nothing; it keeps the click listener.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A popup bitmap shown over a point of a MapView.
 */
public class PopupOverlay extends Overlay {

    private final PopupClickListener mListener;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        mListener = listener;
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
    }

    public void hidePop() {
    }
}
