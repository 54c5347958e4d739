/*
 * One review of an article, as listed in ArticleReviewResult: who wrote it, the text, and when.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 * One article review.
 */
public class ARTIReview implements Serializable {

    private String userName;
    private String reviewMsg;
    /**
     * The time is a string as received, not parsed.
     */
    private String reviewTime;

    public String getUserName() {
        return userName;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public String getReviewTime() {
        return reviewTime;
    }
}
