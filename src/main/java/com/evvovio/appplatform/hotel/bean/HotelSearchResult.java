/*
 * One page of hotel search results: the HotelList rows plus the PageInfo describing the page.
 */
package com.evvovio.appplatform.hotel.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of the hotel search.
 */
public class HotelSearchResult extends BaseResponse implements Serializable {

    private List<HotelList> list;
    /**
     * May be null if it was never set.
     */
    private PageInfo page;

    public List<HotelList> getList() {
        return list;
    }

    public PageInfo getPage() {
        return page;
    }
}
