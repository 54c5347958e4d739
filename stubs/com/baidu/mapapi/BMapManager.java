// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the map engine. Here it only
// holds the Context that MKSearch uses for Android's Geocoder; init accepts any key.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map engine that MKSearch is bound to.
 */
public class BMapManager {

    private final Context mContext;

    public BMapManager(Context context) {
        mContext = context;
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public Context getContext() {
        return mContext;
    }
}
