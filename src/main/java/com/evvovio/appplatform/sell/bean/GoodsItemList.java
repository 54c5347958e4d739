/*
 * Paged goods list result that adds a list of goods items and the page info to the base response
 * fields. Both are read through getters and stay null unless filled.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of a paged goods list.
 */
public class GoodsItemList extends BaseResponse implements Serializable {

    private List<GoodsItem> goodsList;
    private PageInfo pageinfo;

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
