/*
 * Holds one page of goods reviews from a mall_getevaluates reply, with its paging data in
 * pageinfo, besides the common fields inherited from BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of mall_getevaluates.
 */
public class GoodCommentList extends BaseResponse implements Serializable {

    private List<GoodComment> evaluateslist;
    private PageInfo pageinfo;

    public List<GoodComment> getEvaluateslist() {
        return evaluateslist;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
