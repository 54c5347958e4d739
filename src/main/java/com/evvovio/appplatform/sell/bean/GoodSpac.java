/*
 * Holds one spec of a goods item as read-only data. It has a spec id, up to four spec value
 * strings, and that spec's stock count and price. The class defines only getters, with no setters
 * and no constructor that takes values.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One spec (SKU) of a goods item with its own stock and price.
 */
public class GoodSpac implements Serializable {

    private String spec_id;
    /**
     * The four spec value slots are plain Strings and are read separately; nothing here combines
     * them or requires all four to be set.
     */
    private String spec_1;
    private String spec_2;
    private String spec_3;
    private String spec_4;
    private int stock;
    private double price;

    public String getSpec_id() {
        return spec_id;
    }

    public String getSpec_1() {
        return spec_1;
    }

    public String getSpec_2() {
        return spec_2;
    }

    public String getSpec_3() {
        return spec_3;
    }

    public String getSpec_4() {
        return spec_4;
    }

    public int getStock() {
        return stock;
    }

    public double getPrice() {
        return price;
    }
}
