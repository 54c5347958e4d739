// Stand-in for the Baidu map SDK v2 (outside library, not to be had): the parts of a geocoded
// address.
package com.baidu.mapapi.search;

/**
 * Address parts; only the city is used.
 */
public class MKGeocoderAddressComponent {

    public String city;
}
