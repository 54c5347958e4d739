/*
 * One facility category of a hotel, read through HotelInfo.getReserve().
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One hotel facility category.
 */
public class Reserve implements Serializable {

    private List<String> reserveTypeList;

    public List<String> getReserveTypeList() {
        return reserveTypeList;
    }
}
