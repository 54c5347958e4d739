/*
 * The logged-in user, stored in BaseApplication by setLoginUser. The user's default delivery
 * address travels in the same object. Only the points balance has a setter; every other field is
 * read-only.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.appplatform.sell.bean.DeliveryAddress;

import java.io.Serializable;

/**
 * The logged-in user.
 */
public class UserInfo implements Serializable {

    private String userid;
    private String username;
    /** avatar URL */
    private String userImg;
    /** 积分 */
    private int integral_amount;
    private DeliveryAddress defaultAddress;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserImg() {
        return userImg;
    }

    public int getIntegral_amount() {
        return integral_amount;
    }

    /**
     * BaseApplication.getLoginUser returns this same instance, so a new points value set here is
     * seen by every screen that reads the logged-in user.
     */
    public void setIntegral_amount(int integral_amount) {
        this.integral_amount = integral_amount;
    }

    public DeliveryAddress getDefaultAddress() {
        return defaultAddress;
    }
}
