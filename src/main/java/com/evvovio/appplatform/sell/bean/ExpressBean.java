/*
 * Holds one shipping method: its id as a string, its name and its price as a double.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One shipping method.
 */
public class ExpressBean implements Serializable {

    private String sendtype_id;
    private String name;
    private double price;

    public String getSendtype_id() {
        return sendtype_id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
