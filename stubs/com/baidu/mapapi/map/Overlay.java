// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the base of every layer a
// MapView holds.
package com.baidu.mapapi.map;

/**
 * A layer on a MapView.
 */
public abstract class Overlay {
}
