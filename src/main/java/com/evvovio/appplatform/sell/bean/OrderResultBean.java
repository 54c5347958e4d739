/*
 * Wraps one order detail on top of the base response fields. OrderDetailActivity reads it both
 * from an intent extra and from the server reply.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of mall_addOrder and mall_getOrderDetail.
 */
public class OrderResultBean extends BaseResponse implements Serializable {

    private OrderDetail detail;

    public OrderDetail getDetail() {
        return detail;
    }
}
