/*
 * Wraps the single HotelInfo returned by the hotel detail request.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of hotelinfo.
 */
public class HotelResult extends BaseResponse implements Serializable {

    private HotelInfo info;

    public HotelInfo getInfo() {
        return info;
    }
}
