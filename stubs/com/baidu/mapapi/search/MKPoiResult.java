// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the result type of a place (POI) search.
package com.baidu.mapapi.search;

/**
 * The result of a place (POI) search. The app never starts one, and reads no member.
 */
public class MKPoiResult {
}
