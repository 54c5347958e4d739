/*
 * One hotel row of a search result page, as listed in HotelSearchResult, with id, name, contact,
 * thumbnail, starting price, star level and position; it has getters only.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;

/**
 * One hotel of the search results.
 */
public class HotelList implements Serializable {

    /**
     * Kept as a string.
     */
    private String id;
    private String nameCh;
    private String address;
    private String tel;
    private String img;
    private String startPrice;
    private int starLevel;
    /**
     * Primitive doubles, so a missing position reads as 0.0 rather than null.
     */
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public String getNameCh() {
        return nameCh;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getImg() {
        return img;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
