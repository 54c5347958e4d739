package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;

/**
 * An optional extra of a room or order: breakfast (morning) or bed, with its price.
 */
public class HotelAttrBean implements Serializable {

    private String name;
    /**
     * Price as a double; it is 0.0 when unset, so a free extra and a missing price look alike.
     */
    private double value;

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
