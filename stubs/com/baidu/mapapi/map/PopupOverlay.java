// Stand-in for the Baidu map SDK v2 (outside library, not to be had): a bubble over a map point.
// It keeps what it was asked to show.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A popup bitmap shown over a point of a MapView.
 */
public class PopupOverlay extends Overlay {

    private final MapView mMapView;
    private final PopupClickListener mListener;
    private Bitmap mBitmap;
    private GeoPoint mPoint;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        mMapView = mapView;
        mListener = listener;
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        mBitmap = bitmap;
        mPoint = point;
    }

    public void hidePop() {
        mBitmap = null;
        mPoint = null;
    }
}
