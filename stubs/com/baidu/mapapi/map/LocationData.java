// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the data of a
// MyLocationOverlay. Nothing in the app reads or sets it.
package com.baidu.mapapi.map;

/**
 * A location shown by MyLocationOverlay.
 */
public class LocationData {
}
