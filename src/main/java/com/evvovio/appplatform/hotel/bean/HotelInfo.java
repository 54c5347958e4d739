/*
 * Holds one hotel's full detail for a detail screen: name, contact, starting price, star level, an
 * HTML description, nearby-transport and surroundings texts, coordinates, banner images and
 * facility categories. Nothing in the class assigns its fields, and it offers getters only, so
 * every value comes from whatever builds the object.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hotel detail.
 */
public class HotelInfo implements Serializable {

    private String nameCh;
    private String address;
    private String tel;
    private String startPrice;
    /**
     * Stays 0 when never set, since it is a primitive int.
     */
    private int starLevel;
    /** HTML */
    private String desc;
    /**
     * The airport, train, recreation, buy and trade texts are plain strings with no format checked
     * here.
     */
    private String airport;
    private String train;
    private String recreation;
    private String buy;
    private String trade;
    /**
     * Coordinates are strings here, while HotelList keeps them as doubles, so a caller that needs
     * numbers must parse these.
     */
    private String lat;
    private String lng;
    /** banner image URLs */
    private List<String> attr;
    /**
     * Each Reserve is one facility category holding a list of strings.
     */
    private List<Reserve> reserve;

    public String getNameCh() {
        return nameCh;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public String getDesc() {
        return desc;
    }

    public String getAirport() {
        return airport;
    }

    public String getTrain() {
        return train;
    }

    public String getRecreation() {
        return recreation;
    }

    public String getBuy() {
        return buy;
    }

    public String getTrade() {
        return trade;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public List<String> getAttr() {
        return attr;
    }

    public List<Reserve> getReserve() {
        return reserve;
    }
}
