/*
 * One row of the user's hotel order list, read by HotelListFragment through HotelOrderAdapter and
 * the row click.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;

/**
 * One row of the hotel order list.
 */
public class ListOrderInfoGroup implements Serializable {

    /**
     * HotelListFragment sends this value to HotelOrderDetailActivity as the "orderId" extra.
     */
    private String id;
    private String nameCh;
    private String houseImg;
    /**
     * Price, points and count are strings, so they are shown as given and need parsing before any
     * arithmetic.
     */
    private String dealPrice;
    private String integral;
    private String ordercount;
    private String createtime;
    private String tradeStatus;
    /**
     * Numeric status, separate from the tradeStatus string; defaults to 0 when never set.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getNameCh() {
        return nameCh;
    }

    public String getHouseImg() {
        return houseImg;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getIntegral() {
        return integral;
    }

    public String getOrdercount() {
        return ordercount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public int getStatus() {
        return status;
    }
}
