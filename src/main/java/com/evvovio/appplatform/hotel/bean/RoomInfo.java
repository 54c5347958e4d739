/*
 * One page of a hotel's rooms: the RoomList rows plus the PageInfo describing the page.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of the room list.
 */
public class RoomInfo extends BaseResponse implements Serializable {

    private List<RoomList> list;
    /**
     * May be null if it was never set.
     */
    private PageInfo page;

    public List<RoomList> getList() {
        return list;
    }

    public PageInfo getPage() {
        return page;
    }
}
