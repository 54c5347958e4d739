/*
 * Holds a store's latitude and longitude, both kept as strings, so they must be parsed before use
 * as numbers.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One store with its position.
 */
public class CompanyItem implements Serializable {

    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
