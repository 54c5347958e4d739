package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

/**
 * The user's state in a prize game (大转盘): draw number and prize, plays left, intro text and game page.
 */
public class ActivitiesInfo implements Serializable {

    /** 中奖编号, "" when the user has not won */
    private String sn = "";
    /**
     * Unlike sn, these Strings have no initial value and stay null when the data omits them.
     */
    private String prizesInfo;
    /** 剩余次数 */
    private int againCount;
    private String activityInfo;
    /** relative path of the game page */
    private String activityUrl;

    public String getSn() {
        return sn;
    }

    public String getPrizesInfo() {
        return prizesInfo;
    }

    /**
     * Returns 0 when absent, the int default.
     */
    public int getAgainCount() {
        return againCount;
    }

    public String getActivityInfo() {
        return activityInfo;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
