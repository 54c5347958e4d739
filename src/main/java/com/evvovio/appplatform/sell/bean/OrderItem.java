/*
 * One order list row as read-only data. It holds the order id and serial number, time, points,
 * amount, discount, a goods image and two integer status codes, for order and for shipping. The
 * class has only getters.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One row of the order list.
 */
public class OrderItem implements Serializable {

    private String orderId;
    private String ordersn;
    private String time;
    /**
     * Points are a whole number, while the amount and discount are doubles.
     */
    private int integral;
    private double orderAmount;
    private double discount;
    private String goodImg;
    private int orderStatus;
    private int shippingStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getTime() {
        return time;
    }

    public int getIntegral() {
        return integral;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getDiscount() {
        return discount;
    }

    public String getGoodImg() {
        return goodImg;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getShippingStatus() {
        return shippingStatus;
    }
}
