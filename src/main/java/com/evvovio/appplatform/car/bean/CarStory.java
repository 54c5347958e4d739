/*
 * Holds the car store's logo, address, phone numbers, violation-lookup page and notice-list type
 * behind getters only. One instance is kept in BaseApplication through setCarStory so car screens
 * share it. Because it is Serializable, it can also be put into an Intent or a Bundle.
 */
package com.evvovio.appplatform.car.bean;

import java.io.Serializable;

/**
 * The car store's information.
 */
public class CarStory implements Serializable {

    private String storyLogo;
    private String storyAddr;
    private String storyTel;
    private String driveTel;
    private String maintainTel;
    /** web page URL */
    private String violationQueries;
    /** typeId of the notice list */
    private int noticeCategory;

    public String getStoryLogo() {
        return storyLogo;
    }

    public String getStoryAddr() {
        return storyAddr;
    }

    public String getStoryTel() {
        return storyTel;
    }

    public String getDriveTel() {
        return driveTel;
    }

    public String getMaintainTel() {
        return maintainTel;
    }

    public String getViolationQueries() {
        return violationQueries;
    }

    public int getNoticeCategory() {
        return noticeCategory;
    }
}
