// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the listener of
// BMapManager.init. The stand-in has no network or key check, so it never calls it.
package com.baidu.mapapi;

/**
 * Told about network and key check failures of the map manager.
 */
public interface MKGeneralListener {

    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
