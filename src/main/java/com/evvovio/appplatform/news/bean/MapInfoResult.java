package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of lbs: the position shown on the news map.
 */
public class MapInfoResult extends BaseResponse implements Serializable {

    private Info info;

    public Info getInfo() {
        return info;
    }

    /**
     * The position; the server sends the coordinates as strings.
     */
    public static class Info implements Serializable {

        /**
         * Parse with Double.parseDouble before use. A null string throws NullPointerException, and
         * a non-numeric one throws NumberFormatException.
         */
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
