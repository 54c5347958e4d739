// Stand-in for the Baidu location SDK (outside library, not to be had): the fix listener.
package com.baidu.location;

/**
 * Receives location fixes from LocationClient (null when there is no fix).
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
