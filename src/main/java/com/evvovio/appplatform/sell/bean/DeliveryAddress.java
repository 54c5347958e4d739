/*
 * Read-only shipping address as the server sends it, split into province, city, district, an
 * address line and its detail, with consignee, mobile number and zip code. Every value, the id
 * included, is a string, so the zip code and mobile keep any leading zeros.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One shipping address.
 */
public class DeliveryAddress implements Serializable {

    /**
     * The id keeps its snake_case field name, and its getter follows as getAddress_id.
     */
    private String address_id;
    private String province;
    private String city;
    private String district;
    private String address;
    private String addressdetail;
    private String consignee;
    private String mobile;
    private String zipcode;

    public String getAddress_id() {
        return address_id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressdetail() {
        return addressdetail;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZipcode() {
        return zipcode;
    }
}
