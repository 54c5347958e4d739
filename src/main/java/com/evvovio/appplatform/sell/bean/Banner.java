package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One slide of the mall home carousel.
 */
public class Banner implements Serializable {

    /** article id */
    private String id;
    private String name;
    private String imgUrl;
    /** 0 = web link */
    private int type;
    /** web URL */
    private String target_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getType() {
        return type;
    }

    public String getTarget_id() {
        return target_id;
    }
}
