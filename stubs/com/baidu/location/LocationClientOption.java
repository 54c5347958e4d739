// Stand-in for the Baidu location SDK (outside library, not to be had): the location options. The
// stand-in has one way to locate (Android's last known location), so it takes the options and
// reads none of them.
package com.baidu.location;

/**
 * Options of a LocationClient.
 */
public class LocationClientOption {

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpanMs) {
    }

    public void setAddrType(String addrType) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void setPoiDistance(float poiDistance) {
    }
}
