/*
 * One room row of a hotel's room list. It shares most fields with RoomDetail, adds integral, and
 * lacks bed type, broadband, smoking rule and description.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One room row of a hotel.
 */
public class RoomList implements Serializable {

    private String id;
    private String name;
    private String img;
    /**
     * Prices are strings, shown as given.
     */
    private String userPrice;
    private String webPrice;
    private String area;
    private String floor;
    private String bedsize;
    private String breakfast;
    /**
     * Points value for the room, also a string.
     */
    private String integral;
    /** 0 = sold out */
    private int room;
    private String maxPeople;
    /**
     * Attribute items of the row; may be null.
     */
    private List<HotelAttrBean> attr;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUserPrice() {
        return userPrice;
    }

    public String getWebPrice() {
        return webPrice;
    }

    public String getArea() {
        return area;
    }

    public String getFloor() {
        return floor;
    }

    public String getBedsize() {
        return bedsize;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public String getIntegral() {
        return integral;
    }

    public int getRoom() {
        return room;
    }

    public String getMaxPeople() {
        return maxPeople;
    }

    public List<HotelAttrBean> getAttr() {
        return attr;
    }
}
