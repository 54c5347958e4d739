/*
 * Full detail of one room: prices, bed, breakfast, broadband, area, floor, smoking rule, capacity,
 * an HTML description, availability and attribute items. It has getters only; RoomList carries a
 * shorter form of the same room.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One room in detail.
 */
public class RoomDetail implements Serializable {

    /**
     * Kept as a string.
     */
    private String id;
    private String name;
    private String img;
    /**
     * Both prices are strings, so any comparison between them needs parsing first.
     */
    private String userPrice;
    private String webPrice;
    private String bedType;
    private String breakfast;
    private String broadband;
    private String area;
    private String bedsize;
    private String floor;
    /**
     * Every descriptive field here is a string passed through unchanged.
     */
    private String noSmoking;
    private String maxPeople;
    /** HTML */
    private String desc;
    /** 0 = sold out */
    private int room;
    /**
     * Attribute items of the room, as HotelAttrBean entries; may be null.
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

    public String getBedType() {
        return bedType;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public String getBroadband() {
        return broadband;
    }

    public String getArea() {
        return area;
    }

    public String getBedsize() {
        return bedsize;
    }

    public String getFloor() {
        return floor;
    }

    public String getNoSmoking() {
        return noSmoking;
    }

    public String getMaxPeople() {
        return maxPeople;
    }

    public String getDesc() {
        return desc;
    }

    public int getRoom() {
        return room;
    }

    public List<HotelAttrBean> getAttr() {
        return attr;
    }
}
