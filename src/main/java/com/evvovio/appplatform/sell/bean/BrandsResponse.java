/*
 * Holds one page of brands from a mall_getbrandlist reply, with its paging data and a result code
 * of its own, besides the fields inherited from BaseResponse.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server result of mall_getbrandlist.
 */
public class BrandsResponse extends BaseResponse implements Serializable {

    /** 1 = success */
    private int result;
    private List<GoodBrand> brandslist;
    private PageInfo pageinfo;

    public int getResult() {
        return result;
    }

    public List<GoodBrand> getBrandslist() {
        return brandslist;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }
}
