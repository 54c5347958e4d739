/*
 * Read-only record of one promotion on a goods item. It holds ids, name and image, start and end
 * times as text, the per-user limit, activity and local prices, giftIntegral and state, all
 * exposed through getters without setters.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One promotion (seckill, flash sale or group buy) on one goods item.
 */
public class BenefitActivities implements Serializable {

    private String actId;
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    /** yyyy-MM-dd HH:mm:ss */
    private String startTime;
    /**
     * Kept as text in the same format as startTime, so comparing times needs parsing first.
     */
    private String endTime;
    /** 0 = no limit */
    private int maxPreUser;
    private double activityPrice;
    private double localPrice;
    private int giftIntegral;
    /** 0 = finished */
    private int state;

    public String getActId() {
        return actId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * A value of 0 means no limit, so a caller checking the limit must treat 0 apart from any real
     * cap.
     */
    public int getMaxPreUser() {
        return maxPreUser;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public double getLocalPrice() {
        return localPrice;
    }

    public int getGiftIntegral() {
        return giftIntegral;
    }

    /**
     * Compare with 0 to tell a finished promotion from one that is still running.
     */
    public int getState() {
        return state;
    }
}
