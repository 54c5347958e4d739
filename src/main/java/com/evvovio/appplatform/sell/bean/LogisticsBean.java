package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * One tracking step of a shipment.
 */
public class LogisticsBean implements Serializable {

    /** yyyy-MM-dd HH:mm:ss */
    private String time;
    /**
     * Kept as received text: nothing here orders the steps or parses the time.
     */
    private String distribution;

    public String getTime() {
        return time;
    }

    public String getDistribution() {
        return distribution;
    }
}
