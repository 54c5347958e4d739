/*
 * One picture of an album: a title and the image URL.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * One picture of an album.
 */
public class Photo implements Serializable {

    private String title;
    private String picUrl;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
