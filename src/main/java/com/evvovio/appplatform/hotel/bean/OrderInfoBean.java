/*
 * Full detail of one hotel order: ids, status, hotel and room names, guest names, prices, points
 * and the order's service items. It has getters only.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hotel order detail.
 */
public class OrderInfoBean implements Serializable {

    private String orderId;
    /** 0 = unpaid */
    private int status;
    /** hotel name */
    private String entityName;
    /** room name */
    private String housename;
    private String createtime;
    /**
     * A single name, next to the names list of guests below; the class does not tie the two
     * together.
     */
    private String name;
    /** guests */
    private List<String> names;
    /**
     * dealPrice is a string, while userPrice is a primitive double that reads 0.0 when never set.
     */
    private String dealPrice;
    private double userPrice;
    private String integral;
    private String ordercount;
    /**
     * Service items of the order, as HotelAttrBean entries; may be null.
     */
    private List<HotelAttrBean> serverlist;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getHousename() {
        return housename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getName() {
        return name;
    }

    public List<String> getNames() {
        return names;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public double getUserPrice() {
        return userPrice;
    }

    public String getIntegral() {
        return integral;
    }

    public String getOrdercount() {
        return ordercount;
    }

    public List<HotelAttrBean> getServerlist() {
        return serverlist;
    }
}
