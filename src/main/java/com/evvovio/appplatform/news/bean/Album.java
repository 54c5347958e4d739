/*
 * One photo album: its title, an animation type naming the display template, and its photos.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One photo album.
 */
public class Album implements Serializable {

    private String title;
    /** verticalLinearAnim, innerRingAnim or leftStackAnim */
    private String animType;
    /**
     * AlbumDetailTemplateOneActivity stores this list in BaseApplication and shows it in its grid.
     */
    private List<Photo> albumImgs;

    public String getTitle() {
        return title;
    }

    public String getAnimType() {
        return animType;
    }

    public List<Photo> getAlbumImgs() {
        return albumImgs;
    }
}
