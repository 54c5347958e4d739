/*
 * Wraps the single RoomDetail returned by the room detail request.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;

/**
 * Server result of roomInfo.
 */
public class RoomResult extends BaseResponse implements Serializable {

    private RoomDetail info;

    public RoomDetail getInfo() {
        return info;
    }
}
