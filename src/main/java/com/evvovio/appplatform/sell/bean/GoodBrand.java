/*
 * Holds one brand's id, name and icon, all as strings, with getters only.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One brand.
 */
public class GoodBrand implements Serializable {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
