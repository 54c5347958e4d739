// Stand-in for the Baidu map SDK v2 (outside library, not to be had): a layer of markers that a
// subclass supplies through size() and createItem(int).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers drawn with one default marker drawable.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable mDefaultMarker;
    private final List<Item> mItems = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        mDefaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the markers from the subclass. */
    protected void populate() {
        mItems.clear();
        for (int i = 0; i < size(); i++) {
            mItems.add(createItem(i));
        }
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
