// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the result of a geocode
// search.
package com.baidu.mapapi.search;

/**
 * An address found for a point (type MK_REVERSEGEOCODE = 1).
 */
public class MKAddrInfo {

    public static final int MK_REVERSEGEOCODE = 1;

    public int type;
    public String strAddr;
    public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
