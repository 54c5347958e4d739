/*
 * One page of reviews added to the base response fields: the review list and its page info. Each
 * stays null unless filled.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of ReviewGoodsList.
 */
public class ReviewGoodsResult extends BaseResponse implements Serializable {

    private List<ReviewGoods> reviewList;
    private PageInfo pageInfo;

    public List<ReviewGoods> getReviewList() {
        return reviewList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
