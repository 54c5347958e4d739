/*
 * Wraps the single OrderInfoBean returned by the order detail request.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of orderinfo.
 */
public class OrderInfoResult extends BaseResponse implements Serializable {

    private OrderInfoBean info;

    public OrderInfoBean getInfo() {
        return info;
    }
}
