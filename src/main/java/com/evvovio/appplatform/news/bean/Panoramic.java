/*
 * One panorama entry: a title, a thumbnail URL and the page that shows it.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * One 360° panorama.
 */
public class Panoramic implements Serializable {

    private String title;
    /** thumbnail */
    private String litpic;
    /** the panorama page */
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
