/*
 * The order header for a new order. It carries the requester (token, user id), the address id, a
 * note, the goods and order totals, points, extension code and id, a coupon id and the shipping
 * choice and fee. Every field has a setter, but only the address id and shipping id can be read
 * back through getters.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * Order header sent to mall_addOrder.
 */
public class ProductDetailCondition {

    private String token;
    private String userid;
    private String addressid;
    private String postscript;
    /**
     * The goods and order totals are doubles, while points and shipping fee are held as Strings.
     */
    private double goodsamount;
    private String integral;
    private double orderamount;
    private String extensioncode;
    private String extensionid;
    /**
     * The coupon id stays null unless set, for an order placed without a coupon.
     */
    private String couponid;
    private String shippingid;
    private String shippingfee;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public void setGoodsamount(double goodsamount) {
        this.goodsamount = goodsamount;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setOrderamount(double orderamount) {
        this.orderamount = orderamount;
    }

    public void setExtensioncode(String extensioncode) {
        this.extensioncode = extensioncode;
    }

    public void setExtensionid(String extensionid) {
        this.extensionid = extensionid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getShippingid() {
        return shippingid;
    }

    public void setShippingid(String shippingid) {
        this.shippingid = shippingid;
    }

    public void setShippingfee(String shippingfee) {
        this.shippingfee = shippingfee;
    }
}
