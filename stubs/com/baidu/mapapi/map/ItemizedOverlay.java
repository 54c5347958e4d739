// Stand-in for the Baidu map SDK v2 (outside library, not to be had): a layer of markers that a
// subclass supplies through size() and createItem(int).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Markers drawn with one default marker drawable.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    public ItemizedOverlay(Drawable defaultMarker) {
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** The real map reads the markers here; the stand-in draws none, so it reads nothing. */
    protected void populate() {
    }

    /** Called when marker i is tapped. */
    protected boolean onTap(int i) {
        return false;
    }

    /** Called when the map is tapped at point. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
