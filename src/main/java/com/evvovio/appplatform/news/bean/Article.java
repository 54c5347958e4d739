/*
 * One article's title, date and HTML body, plus the user's collect flag.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * One article's content, with the user's collect flag.
 */
public class Article implements Serializable {

    private String articleId;
    private String title;
    private String pubdate;
    /** HTML */
    private String body;
    /** 1 collected, 0 not */
    private int isCollet;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getPubdate() {
        return pubdate;
    }

    public String getBody() {
        return body;
    }

    public int getIsCollet() {
        return isCollet;
    }

    /**
     * The one field here with a setter, so the collect flag can change on a loaded article; use 1
     * or 0 as the field comment states.
     */
    public void setIsCollet(int isCollet) {
        this.isCollet = isCollet;
    }
}
