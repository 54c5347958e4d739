/*
 * Read-only city entry holding an id and a city name, with getters and no setters.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;

/**
 * One city.
 */
public class HotelAddressBean implements Serializable {

    private String id;
    private String cityname;

    public String getId() {
        return id;
    }

    public String getCityname() {
        return cityname;
    }
}
