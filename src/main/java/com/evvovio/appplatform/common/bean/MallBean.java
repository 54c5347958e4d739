package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * One promo tile on the mall home.
 */
public class MallBean implements Serializable {

    private String imgUrl;
    /** seckill, groupPurchase, flashSale, integralMall or getCoupon */
    private String discountType;
    /** activity or coupon id */
    private String bindId;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDiscountType() {
        return discountType;
    }

    /**
     * bindId is an activity id or a coupon id depending on discountType. Always read the two
     * together.
     */
    public String getBindId() {
        return bindId;
    }
}
