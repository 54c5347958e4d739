/*
 * One review as read-only data: the goods name, a numeric rating, the review text, the reviewer's
 * name, the review time and the shop's reply.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One review the user wrote, with the shop's reply.
 */
public class ReviewGoods implements Serializable {

    private String goodsName;
    private int evaluation;
    private String reviewMsg;
    private String userName;
    private String reviewTime;
    /**
     * The reply starts as an empty string rather than null, so a review with no reply still
     * returns a non-null value unless the field is overwritten with null.
     */
    private String reply = "";

    public String getGoodsName() {
        return goodsName;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public String getReviewMsg() {
        return reviewMsg;
    }

    public String getUserName() {
        return userName;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getReply() {
        return reply;
    }
}
