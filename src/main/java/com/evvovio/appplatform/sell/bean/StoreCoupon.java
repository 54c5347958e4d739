/*
 * One coupon as read-only data: its id, serial number, amount, min_amount, last use date and a
 * state code. All values are read through getters only.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One coupon.
 */
public class StoreCoupon implements Serializable {

    private String id;
    private String couponSn;
    private double amount;
    private double min_amount;
    private String lastuseDate;
    /** 0 usable, 1 used, 2 expired */
    private int state;

    public String getId() {
        return id;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public double getAmount() {
        return amount;
    }

    public double getMin_amount() {
        return min_amount;
    }

    public String getLastuseDate() {
        return lastuseDate;
    }

    public int getState() {
        return state;
    }
}
