/*
 * Holds one goods review as the server sends it: a numeric commentRank, the text, the user name
 * and the time it was added, kept as a string.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One review of a goods item.
 */
public class GoodComment implements Serializable {

    private int commentRank;
    private String content;
    private String userName;
    private String addTime;

    public int getCommentRank() {
        return commentRank;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getAddTime() {
        return addTime;
    }
}
