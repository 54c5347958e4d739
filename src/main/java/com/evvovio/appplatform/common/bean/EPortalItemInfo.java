package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * One item inside a portal home block.
 */
public class EPortalItemInfo implements Serializable {

    /**
     * Ids are kept as Strings, exactly as received.
     */
    private String itemId;
    private String itemName;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }
}
