// Stand-in for the Baidu map SDK v2 (outside library, not to be had): one place of a place search.
package com.baidu.mapapi.search;

/**
 * One place found by a place search.
 */
public class MKPoiInfo {
}
