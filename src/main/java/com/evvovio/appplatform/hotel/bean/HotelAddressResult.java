/*
 * BaseResponse subclass holding a list of cities. getList returns null when no list was ever set.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of cities.
 */
public class HotelAddressResult extends BaseResponse implements Serializable {

    private List<HotelAddressBean> list;

    public List<HotelAddressBean> getList() {
        return list;
    }
}
