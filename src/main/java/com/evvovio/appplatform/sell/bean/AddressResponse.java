/*
 * Holds the delivery addresses from a mall_getAddress reply, on top of the common fields it
 * inherits from BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of mall_getAddress.
 */
public class AddressResponse extends BaseResponse implements Serializable {

    private List<DeliveryAddress> addressList;

    public List<DeliveryAddress> getAddressList() {
        return addressList;
    }
}
