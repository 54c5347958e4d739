/*
 * One node of a category tree: an id, a name, an icon and child nodes of the same type, so the
 * tree can nest to any depth. The child list is null unless filled.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the mall category tree.
 */
public class ShopCategory implements Serializable {

    private String id;
    private String name;
    private String icon;
    private List<ShopCategory> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<ShopCategory> getChild() {
        return child;
    }
}
