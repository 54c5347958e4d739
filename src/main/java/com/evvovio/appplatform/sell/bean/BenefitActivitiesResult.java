/*
 * Holds one page of promotions from a mall_getminutedealslist reply, with the paging data in
 * pageinfo and the common fields from BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of mall_getminutedealslist.
 */
public class BenefitActivitiesResult extends BaseResponse implements Serializable {

    private List<BenefitActivities> actlist;
    private PageInfo pageinfo;

    public List<BenefitActivities> getActlist() {
        return actlist;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
