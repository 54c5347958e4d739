/*
 * Coupon list result that adds the list under couponslist to the base response fields. The list is
 * null unless filled.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of a coupon list.
 */
public class StoreResult extends BaseResponse implements Serializable {

    private List<StoreCoupon> couponslist;

    public List<StoreCoupon> getCouponslist() {
        return couponslist;
    }
}
