package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * One banner slide of a portal, news or hotel carousel.
 */
public class Banner implements Serializable {

    private String id;
    private String name;
    private String imgUrl;
    /** 0 = web link */
    private int type;
    /** web URL when type is 0 */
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

    /**
     * Check type before using target_id. It holds a web URL only when type is 0.
     */
    public int getType() {
        return type;
    }

    public String getTarget_id() {
        return target_id;
    }
}
