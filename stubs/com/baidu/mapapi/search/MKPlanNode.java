// Stand-in for the Baidu map SDK v2 (outside library, not to be had): an end of a route search.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A route end, given by point or, when pt is null, by name.
 */
public class MKPlanNode {

    public GeoPoint pt;
    public String name;
}
