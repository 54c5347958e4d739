// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the map view. A map renderer
// can't be rebuilt, so this is a plain View that keeps its overlays in a list and draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map area with a controller and a list of overlays.
 */
public class MapView extends View {

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final MapController mController = new MapController();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    /** Redraws after the overlays changed. */
    public void refresh() {
        invalidate();
    }

    public void destroy() {
        mOverlays.clear();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
